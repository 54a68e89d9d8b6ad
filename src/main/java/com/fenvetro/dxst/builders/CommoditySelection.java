/*
 * Computes coefficient * averaged true range * ADXR and returns it as a single line. The
 * coefficient is built only from bigPointValue, myCommission and myMargin. Length and average type
 * feed both the true range average and ADXR.constructADXR. validateParameters checks all five keys
 * before constructFunctionsArray delegates to constructCommoditySelection.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.ConstantFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CommoditySelection extends StudyBuilder {

    public static final String    BIG_POINT_VALUE   = "bigPointValue";
    public static final String    MY_COMMISSION     = "myCommission";
    public static final String    MY_MARGIN         = "myMargin";

    private static IFunction constructCommoditySelection(TradeDataHolder tradeDataHolder, Map<String,Object> parameters) {
        // The three money parameters must be stored as Double, and length as Integer, to pass
        // these casts.
        double bigPointValue = (Double) parameters.get(BIG_POINT_VALUE);
        double myCommission = (Double) parameters.get(MY_COMMISSION);
        double myMargin = (Double) parameters.get(MY_MARGIN);
        int length = (Integer) parameters.get("length");
        AverageTypeEnum averageType = (AverageTypeEnum) parameters.get("average");

        IFunction coefficient = constructCoefficient(bigPointValue, myCommission, myMargin);

        IFunction adxr = ADXR.constructADXR(tradeDataHolder, length, averageType);

        IFunction movingAverage = CommonFunctions.constructAverage(
            averageType,
            CommonFunctions.constructTrueRange(tradeDataHolder),
            length
        );

        IFunction coefficientMultByMovingAverage = new ArithmeticFunction(
            coefficient,
            movingAverage,
            ArithmeticOperation.MULT
        );

        return new ArithmeticFunction(coefficientMultByMovingAverage, adxr, ArithmeticOperation.MULT);
    }

    /**
     * The coefficient is 100 * (bigPointValue / sqrt(myMargin)) / (150 + myCommission). With
     * bigPointValue 50, margin 2500 (square root 50) and commission 0, it is 100 * 1 / 150, about
     * 0.667. Math.sqrt runs once when the tree is built, so a negative margin gives NaN, and a
     * margin of 0 makes the divisor zero.
     */
    private static IFunction constructCoefficient(double bigPointValue, double myCommission, double myMargin) {
        IFunction c100 = new ConstantFunction(100.0);
        IFunction x = new ArithmeticFunction(
            new ConstantFunction(bigPointValue),
            new ConstantFunction(Math.sqrt(myMargin)),
            ArithmeticOperation.DIV
        );
        // The 150 is added in double arithmetic when the tree is built, so a commission of 5 gives
        // the constant 155.
        IFunction y = new ConstantFunction(150 + myCommission);
        IFunction z = new ArithmeticFunction(x, y, ArithmeticOperation.DIV);

        return new ArithmeticFunction(c100, z, ArithmeticOperation.MULT);
    }

    @Override
    protected void validateParameters(Map<String,Object> parameters) {
        validateDouble(parameters, BIG_POINT_VALUE);
        validateLength(parameters);
        validateDouble(parameters, MY_COMMISSION);
        validateDouble(parameters, MY_MARGIN);
        validateAverageField(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String,Object> parameters) {
        IFunction si = constructCommoditySelection(tradeDataHolder, parameters);
        return Collections.singletonList(si);
    }

}
