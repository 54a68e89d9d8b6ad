/*
 * Builds a one-output study that wraps the price series chosen by the "price" parameter in
 * DiffPrevFunction, validating with the one-argument validatePriceField.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.DiffPrevFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DiffPrevFunctionStudy extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get("price"));
        IFunction diffPrev = new DiffPrevFunction(priceSourceFunction);
        // Returns an immutable one-element list holding the only output. Adding more outputs means
        // replacing singletonList with a multi-element list.
        return Collections.singletonList(diffPrev);
    }
}
