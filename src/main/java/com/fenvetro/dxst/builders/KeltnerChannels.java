/*
 * Builds Keltner Channels: a middle average of the chosen price, plus bands that sit a factor
 * times an average true range above and below the same average. validateParameters checks length,
 * factor and average type. constructFunctionsArray returns the lower band, middle line and upper
 * band in that order.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The <code>KeltnerChannels</code> class represents Keltner Channels study.
 */
public class KeltnerChannels extends StudyBuilder {
    private static final String FACTOR_PARAMETER = "factor";

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validateLength(parameters);
        validateDouble(parameters, FACTOR_PARAMETER);
        validateAverageField(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder dataHolder, Map<String, Object> parameters) {
        int length = (int) parameters.get("length");
        // The factor must be stored as a Double, because this cast unboxes it and fails on an
        // Integer value.
        double factor = (double) parameters.get(FACTOR_PARAMETER);
        PriceFieldEnum priceField = (PriceFieldEnum) parameters.get("price");
        AverageTypeEnum averageType = (AverageTypeEnum) parameters.get("average");

        IFunction price = new PriceSourceFunction(dataHolder, priceField);
        // midLine, ucEma and lcEma are three separately built but identical averages of the same
        // price node, one for each output line.
        IFunction midLine = CommonFunctions.constructAverage(averageType, price, length);

        IFunction ucEma = CommonFunctions.constructAverage(averageType, price, length);
        IFunction lcEma = CommonFunctions.constructAverage(averageType, price, length);
        // The range term is always a simple moving average of true range over length, whatever
        // average type the middle line uses.
        IFunction ucAtr = new MovingAverageSimple(CommonFunctions.constructTrueRange(dataHolder), length);
        IFunction lcAtr = new MovingAverageSimple(CommonFunctions.constructTrueRange(dataHolder), length);

        // Upper = average + factor * ATR and lower = average - factor * ATR; average 100, factor
        // 1.5 and ATR 2 give 103 and 97.
        IFunction upperBand = new ArithmeticFunction(ucEma, new ArithmeticFunction(new ConstantFunction(factor), ucAtr, ArithmeticOperation.MULT), ArithmeticOperation.PLUS);
        IFunction lowerBand = new ArithmeticFunction(lcEma, new ArithmeticFunction(new ConstantFunction(factor), lcAtr, ArithmeticOperation.MULT), ArithmeticOperation.MINUS);

        return Arrays.asList(lowerBand, midLine, upperBand);
    }
}
