/*
 * Computes the difference between a fast and a slow moving average of one price field and pairs it
 * with a zero reference line. The average type comes from a parameter. The public static
 * constructPriceOscillator holds the formula so other code can reuse it. constructFunctionsArray
 * only reads the parameters and passes them on to it.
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
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Price Oscillator defined as
 * Value(i) = Avg?(Price, fastLength)(i) - Avg?(Price, slowLength)(i).
 * Price field and the Avg? can be chosen by user.
 */
public class PriceOscillator extends StudyBuilder {
    private static final String FAST_LENGTH = "fastLength";
    private static final String SLOW_LENGTH = "slowLength";

    /**
     * Both averages read the same price source instance, and the result is fast minus slow: a fast
     * average of 10.5 and a slow one of 10.2 give 0.3. Nothing enforces fastLength < slowLength,
     * and swapping the two flips the sign.
     */
    public static IFunction constructPriceOscillator(TradeDataHolder data, int fastLength, int slowLength,
            PriceFieldEnum priceField, AverageTypeEnum averageType) {
        IFunction priceSource = new PriceSourceFunction(data, priceField);
        IFunction firstMovingAverage = CommonFunctions.constructAverage(averageType, priceSource, fastLength);
        IFunction secondMovingAverage = CommonFunctions.constructAverage(averageType, priceSource, slowLength);
        return new ArithmeticFunction(firstMovingAverage, secondMovingAverage, ArithmeticOperation.MINUS);
    }

    /**
     * The "price" and "average" keys are checked by the shared validators, not through constants
     * in this class.
     */
    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateInteger(params, FAST_LENGTH);
        validateInteger(params, SLOW_LENGTH);
        validatePriceField(params);
        validateAverageField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");
        int fastLength = (Integer) params.get(FAST_LENGTH);
        int slowLength = (Integer) params.get(SLOW_LENGTH);
        AverageTypeEnum averageType = (AverageTypeEnum) params.get("average");
        IFunction priceOscillator = constructPriceOscillator(data, fastLength, slowLength, priceField, averageType);
        // The second line is a constant zero baseline for the oscillator.
        return Arrays.asList(priceOscillator, new ZeroFunction());
    }
}
