/*
 * Builds a parabolic SAR study. Two price fields, given under the highFunc and lowFunc keys,
 * become PriceSourceFunctions on one holder, and the two double settings, step and maxStep, are
 * passed with them to ParabolicSarFunction.
 */
package com.fenvetro.dxst.builders.functions.hardcoded;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.hardcoded.ParabolicSarFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ParabolicSarFunctionStudy extends StudyBuilder {
    /**
     * Public keys that callers can reuse when filling the parameter map; the high and low keys
     * hold PriceFieldEnum values, not functions.
     */
    public static final String HIGH_FUNCTION_PARAMETER = "highFunc";
    public static final String LOW_FUNCTION_PARAMETER = "lowFunc";
    public static final String STEP_PARAMETER = "step";
    public static final String MAX_STEP_PARAMETER = "maxStep";

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters, HIGH_FUNCTION_PARAMETER);
        validatePriceField(parameters, LOW_FUNCTION_PARAMETER);
        validateDouble(parameters, STEP_PARAMETER);
        validateDouble(parameters, MAX_STEP_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder holder, Map<String, Object> parameters) {
        PriceSourceFunction highFunction = new PriceSourceFunction(holder, (PriceFieldEnum) parameters.get(HIGH_FUNCTION_PARAMETER));
        PriceSourceFunction lowFunction = new PriceSourceFunction(holder, (PriceFieldEnum) parameters.get(LOW_FUNCTION_PARAMETER));
        // Casting Object to double requires a Double: a value of 2 stored as an Integer throws
        // ClassCastException, while 2.0 or 0.02 works.
        double step = (double) parameters.get(STEP_PARAMETER);
        double maxStep = (double) parameters.get(MAX_STEP_PARAMETER);

        IFunction f = new ParabolicSarFunction(highFunction, lowFunction, step, maxStep);
        return Collections.singletonList(f);
    }
}
