package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.FullRangeStandardDeviationFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.WindowFunction;
import com.fenvetro.dxst.functions.hardcoded.LinearRegressionFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Displays a set of lines based off a Linear Regression Channel.
 * Linear Regression calculation is used to fit a line in the trading data.
 * A channel is then drawn around the fitted line with upper and lower borders placed the given number of
 * Standard Deviations above and below the fitted line.
 */
public class StandardDeviationChannel extends StudyBuilder {

    /**
     * Key of the double parameter that scales the standard deviation; the price field is read from
     * the "price" key.
     */
    public static final String DEVIATIONS_PARAMETER = "deviations";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validatePriceField(params);
        validateDouble(params, DEVIATIONS_PARAMETER);
    }

    /**
     * Returns the fitted line first, then the upper and lower borders, so the output order is
     * centre, high, low.
     */
    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");
        double deviations = (Double)params.get(DEVIATIONS_PARAMETER);

        PriceSourceFunction price = new PriceSourceFunction(data, priceField);

        // Each line gets its own regression instance rather than sharing one; the three wrap the
        // same price source with offset 0 and the flag set to true.
        IFunction lrcForHigh = new WindowFunction(new LinearRegressionFunction(price), 0, true);
        IFunction lrcForLow = new WindowFunction(new LinearRegressionFunction(price), 0, true);
        IFunction lrcShow = new WindowFunction(new LinearRegressionFunction(price), 0, true);

        // Separate deviation functions feed the upper and lower borders, each built over the same
        // price with argument 1.
        FullRangeStandardDeviationFunction stdHHigh = new FullRangeStandardDeviationFunction(price, 1);
        ArithmeticFunction stdhMultHigh = new ArithmeticFunction(stdHHigh, new ConstantFunction(deviations), ArithmeticOperation.MULT);
        FullRangeStandardDeviationFunction stdHLow = new FullRangeStandardDeviationFunction(price, 1);
        ArithmeticFunction stdhMultLow = new ArithmeticFunction(stdHLow, new ConstantFunction(deviations), ArithmeticOperation.MULT);

        // Upper border = fit + deviations * std; with fit 100, std 2 and deviations 1.5, this
        // gives 103 and the lower border gives 97.
        IFunction highLine = new ArithmeticFunction(lrcForHigh, stdhMultHigh, ArithmeticOperation.PLUS);
        IFunction lowLine = new ArithmeticFunction(lrcForLow, stdhMultLow, ArithmeticOperation.MINUS);

        return Arrays.asList(lrcShow, highLine, lowLine);
    }
}
