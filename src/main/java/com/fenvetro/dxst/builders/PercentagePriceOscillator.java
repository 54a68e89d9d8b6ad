/*
 * Turns the price oscillator from PriceOscillator into a percentage. The oscillator is multiplied
 * by 100 and divided by an exponential average of the same price over slowLength.
 * constructFunctionsArray reads the two lengths, the price field and the average type, and returns
 * this series with a zero line.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.MovingAverageExponential;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PercentagePriceOscillator extends StudyBuilder {

    private static final String FAST_LENGTH = "fastLength";

    private static final String SLOW_LENGTH = "slowLength";

    /**
     * averageType is passed only to the PriceOscillator call. The divisor is always an exponential
     * average over slowLength, whatever averageType holds.
     */
    protected static IFunction constructPercentagePriceOscillator(TradeDataHolder data, int fastLength, int slowLength,
        PriceFieldEnum priceField, AverageTypeEnum averageType) {

        // This price source is separate from any source PriceOscillator builds, and it feeds only
        // the divisor.
        IFunction priceSource = new PriceSourceFunction(data, priceField);
        IFunction priceOscillator = PriceOscillator.constructPriceOscillator(data, fastLength, slowLength, priceField, averageType);
        IFunction priceOscillatorMultBy100 = new ArithmeticFunction(priceOscillator, new ConstantFunction(100.0),
                ArithmeticOperation.MULT);
        // With an oscillator value of 2 and an average of 50, the result is 2 × 100 / 50 = 4.
        return new ArithmeticFunction(priceOscillatorMultBy100, new MovingAverageExponential(priceSource, slowLength), ArithmeticOperation.DIV);
    }

    @Override
    protected void validateParameters(Map<String, Object> params) {
        // The keys checked here, fastLength, slowLength, price and average, are exactly the keys
        // read below.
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

        IFunction priceOscillator = constructPercentagePriceOscillator(data, fastLength, slowLength, priceField, averageType);

        // The percentage oscillator comes first and the zero line second.
        return Arrays.asList(priceOscillator, new ZeroFunction());
    }
}
