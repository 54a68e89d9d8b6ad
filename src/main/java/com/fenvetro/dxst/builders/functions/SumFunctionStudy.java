/*
 * Builds a study whose single output is a SumFunction over one price field, using the same price
 * and length parameters as the other single-series builders here.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.SumFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SumFunctionStudy extends StudyBuilder {

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
        validateLength(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder holder, Map<String, Object> parameters) {
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(holder, (PriceFieldEnum)parameters.get("price"));
        int length = (int)parameters.get("length");
        // singletonList returns an immutable one-element list, so callers cannot add further
        // series to it.
        return Collections.singletonList(new SumFunction(priceSourceFunction, length));
    }
}
