/*
 * Builds a study with one standard deviation series: the price field and length are checked
 * through StudyBuilder helpers, then the chosen field of the holder is wrapped in a
 * PriceSourceFunction and passed, with the length, to StandardDeviationFunction.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.StandardDeviationFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @see StandardDeviationFunction
 */
public class StandardDeviationFunctionStudy extends StudyBuilder {

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
        validateLength(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder holder, Map<String, Object> parameters) {
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(holder, (PriceFieldEnum)parameters.get("price"));
        // This unboxes an Integer, so a missing length throws NullPointerException and a value of
        // any other type throws ClassCastException.
        int length = (int)parameters.get("length");
        return Collections.singletonList(new StandardDeviationFunction(priceSourceFunction, length));
    }
}
