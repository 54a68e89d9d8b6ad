/*
 * Builds a one-output study that reads a price series from the trade data and passes it through
 * AbsFunction. Validation uses the one-argument price check, and construction reads the field
 * stored under the "price" key.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.AbsFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AbsFunctionStudy extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        // If the key is missing, the cast yields null rather than failing here. A value that is
        // not a PriceFieldEnum throws ClassCastException.
        PriceFieldEnum field = (PriceFieldEnum) parameters.get("price");
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(tradeDataHolder, field);
        IFunction prSource = new AbsFunction(priceSourceFunction);
        return Collections.singletonList(prSource);
    }
}
