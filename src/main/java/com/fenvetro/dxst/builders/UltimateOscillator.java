/*
 * Builds one study function from the sums of buying pressure and true range over three window
 * lengths. Each pair becomes a ratio, and the three ratios are blended into one oscillator. The
 * fast and medium ratios are scaled by slowLength divided by their own length, and the slow ratio
 * by 1. The weighted total is divided by the sum of those weights and multiplied by 100. With
 * lengths 7, 14 and 28 the weights are 4, 2 and 1, so the result is (4·fast + 2·medium + slow) / 7
 * · 100.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.BuyingPressure;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.SumFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class UltimateOscillator extends StudyBuilder {
    public static final String FAST_LENGTH_PARAMETER = "fastLength";
    public static final String MEDIUM_LENGTH_PARAMETER = "mediumLength";
    public static final String SLOW_LENGTH_PARAMETER = "slowLength";

    /**
     * Pairs the low and close price sources for BuyingPressure. Each call makes fresh source
     * objects, so each SumFunction below gets its own instance.
     */
    private static BuyingPressure constructBuyingPressure(TradeDataHolder data) {
        PriceSourceFunction low = new PriceSourceFunction(data, PriceFieldEnum.LOW);
        PriceSourceFunction close = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);
        return new BuyingPressure(low, close);
    }

    /**
     * Divides diff by trRng through DIV_ZERO, then multiplies by factor. It weights the fast and
     * medium ratios and also does the final scaling by 100.
     */
    private static IFunction constructValueFunction(IFunction diff, IFunction trRng, double factor) {
        ArithmeticFunction valFactor = new ArithmeticFunction(diff, trRng, ArithmeticOperation.DIV_ZERO);
        return new ArithmeticFunction(valFactor, new ConstantFunction(factor), ArithmeticOperation.MULT);
    }

    @Override
    protected void validateParameters(Map<String, Object> params) {
        this.validateInteger(params, FAST_LENGTH_PARAMETER);
        this.validateInteger(params, MEDIUM_LENGTH_PARAMETER);
        this.validateInteger(params, SLOW_LENGTH_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        // Each cast unboxes an Integer, so a missing key throws NullPointerException and a value
        // of another type throws ClassCastException.
        int fastLength = (int)params.get(FAST_LENGTH_PARAMETER);
        int mediumLength = (int)params.get(MEDIUM_LENGTH_PARAMETER);
        int slowLength = (int)params.get(SLOW_LENGTH_PARAMETER);
        SumFunction trRngFast = new SumFunction(CommonFunctions.constructTrueRange(data), fastLength);
        SumFunction trRngMed = new SumFunction(CommonFunctions.constructTrueRange(data), mediumLength);
        SumFunction trRngSlow = new SumFunction(CommonFunctions.constructTrueRange(data), slowLength);
        SumFunction diffFast = new SumFunction(constructBuyingPressure(data), fastLength);
        SumFunction diffMed = new SumFunction(constructBuyingPressure(data), mediumLength);
        SumFunction diffSlow = new SumFunction(constructBuyingPressure(data), slowLength);
        // The double cast keeps the fraction: slowLength 28 with mediumLength 10 gives 2.8 rather
        // than the integer 2. Because the division is in double, a zero length gives Infinity
        // instead of an exception.
        double factorFast = (double) slowLength / fastLength;
        double factorMed = (double) slowLength / mediumLength;
        IFunction valFast = constructValueFunction(diffFast, trRngFast, factorFast);
        IFunction valMed = constructValueFunction(diffMed, trRngMed, factorMed);
        ArithmeticFunction valFastMed = new ArithmeticFunction(valFast, valMed, ArithmeticOperation.PLUS);
        // The slow ratio carries weight 1, so it skips constructValueFunction and its
        // multiplication.
        ArithmeticFunction valSlow = new ArithmeticFunction(diffSlow, trRngSlow, ArithmeticOperation.DIV_ZERO);
        ArithmeticFunction val = new ArithmeticFunction(valFastMed, valSlow, ArithmeticOperation.PLUS);
        // Divides the weighted sum by the total weight, passed as a constant, and scales by 100.
        // With weights 4, 2 and 1 the divisor is the constant 7.
        IFunction ultOsc = constructValueFunction(val, new ConstantFunction(factorFast + factorMed + 1), 100.);
        return Arrays.asList(ultOsc);
    }
}
