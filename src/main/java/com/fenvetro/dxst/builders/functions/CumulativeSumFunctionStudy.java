/*
 * Builds a one-output study that reads the price series named by the "price" parameter and wraps
 * it in CumulativeSumFunction. The parameter is checked with the one-argument validatePriceField.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.CumulativeSumFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CumulativeSumFunctionStudy extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        // Casting a missing entry gives null rather than throwing. A value of another type throws
        // ClassCastException.
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get("price"));
        IFunction function = new CumulativeSumFunction(priceSourceFunction);
        return Collections.singletonList(function);
    }
}
