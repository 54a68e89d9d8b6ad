/*
 * Builds a one-output study that wraps the price series chosen by the "price" parameter in
 * DiffDivPrevFunction. The only check is the one-argument validatePriceField.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.DiffDivPrevFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DiffDivPrevFunctionStudy extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        // The source is built from the raw map value with an unchecked cast, so this method relies
        // on the map holding a PriceFieldEnum under "price".
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get("price"));
        IFunction diffDivPrev = new DiffDivPrevFunction(priceSourceFunction);
        return Collections.singletonList(diffDivPrev);
    }
}
