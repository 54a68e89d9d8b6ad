/*
 * Builds the Average Directional Movement Index Rating as a single output function.
 * constructFunctionsArray reads the "length" and "average" entries of the parameter map and hands
 * them to constructADXR, which pairs the current ADX with an ADX shifted back by the same length
 * and averages the two.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.DisplacementFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Average Directional Movement Index Rating: ADXR(i) = (ADX(i) + ADX(i - length)) / 2.
 */
public class ADXR extends StudyBuilder {

    public static IFunction constructADXR(TradeDataHolder data, int length, AverageTypeEnum averageType) {
        IFunction adx = CommonFunctions.constructADX(data, length, averageType);
        // A separate ADX instance is displaced by -length, so with length 14 the value at bar 30
        // uses the ADX of bar 16.
        IFunction pastAdx = new DisplacementFunction(CommonFunctions.constructADX(data, length, averageType), -length);
        return new ArithmeticFunction(adx, pastAdx, ArithmeticOperation.MIDPOINT);
    }

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validateLength(parameters);
        validateAverageField(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> parameters) {
        int length = (Integer) parameters.get("length");
        AverageTypeEnum averageType = (AverageTypeEnum) parameters.get("average");
        return Collections.singletonList(constructADXR(data, length, averageType));
    }
}
