/*
 * Builds a study with one standard error of estimation series, read from the price field named in
 * the parameters over a window of the given length.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.StandardErrorOfEstimationFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StandardErrorOfEstimationFunctionStudy extends StudyBuilder {

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
        validateLength(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder holder, Map<String, Object> parameters) {
        // The price entry must be a PriceFieldEnum: any other type makes the cast throw
        // ClassCastException, and a missing entry reaches PriceSourceFunction as null.
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(holder, (PriceFieldEnum)parameters.get("price"));
        int length = (int)parameters.get("length");
        return Collections.singletonList(new StandardErrorOfEstimationFunction(priceSourceFunction, length));
    }
}
