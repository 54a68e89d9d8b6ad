/*
 * Builds a true strength index from one price field: momentum is price minus the previous bar's
 * price, it and its absolute value are each averaged twice (longLength, then shortLength) with the
 * chosen average type, and the ratio times 100 is the index. A signal line averages the index over
 * signalLength, and a zero line completes the three returned lines. The same momentum node feeds
 * both the plain and the absolute branch.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.AbsFunction;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Displays the ratio of the double-smoothed Momentum to the double-smoothed absolute Momentum, scaled to percent,
 * together with a signal line that averages it.
 */
public class TrueStrengthIndex extends StudyBuilder {

    public static final String LONG_LENGTH = "longLength";
    public static final String SHORT_LENGTH = "shortLength";
    public static final String SIGNAL_LENGTH = "signalLength";

    @Override
    protected void validateParameters(final Map<String, Object> params) {
        validateInteger(params, TrueStrengthIndex.LONG_LENGTH);
        validateInteger(params, TrueStrengthIndex.SHORT_LENGTH);
        validateInteger(params, TrueStrengthIndex.SIGNAL_LENGTH);
        validatePriceField(params);
        validateAverageField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(final TradeDataHolder data, final Map<String, Object> params) {
        final int longLength = (Integer) params.get(TrueStrengthIndex.LONG_LENGTH);
        final int shortLength = (Integer) params.get(TrueStrengthIndex.SHORT_LENGTH);
        final int signalLength = (Integer) params.get(TrueStrengthIndex.SIGNAL_LENGTH);
        final PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");
        final AverageTypeEnum averageType = (AverageTypeEnum) params.get("average");

        final IFunction price = new PriceSourceFunction(data, priceField);
        final IFunction tsi = getTSI(price, longLength, shortLength, averageType);
        // The last argument continues the chain 1, longLength, shortLength + longLength - 1: each
        // stage adds the previous stage's length minus one, e.g. long 25 and short 13 give 1, 25
        // and 37.
        final IFunction signalTsi = CommonFunctions.constructAverage(averageType, tsi, signalLength,
                shortLength + longLength - 1);
        final IFunction zero = new ZeroFunction();

        return Arrays.asList(tsi, signalTsi, zero);
    }

    private IFunction getTSI(final IFunction price, final int longLength, final int shortLength, final AverageTypeEnum averageType) {
        // Displaced by -1 as the previous-bar term of the momentum difference.
        final IFunction priceDelayed = new DisplacementFunction(price, -1);
        final IFunction momentum = new ArithmeticFunction(price, priceDelayed, ArithmeticOperation.MINUS);
        final IFunction averageOfAverage = getAverageOfAverage(momentum, longLength, shortLength, averageType);
        final IFunction absMomentum = new AbsFunction(momentum);
        final IFunction absEmaEma = getAverageOfAverage(absMomentum, longLength, shortLength, averageType);
        // Example: smoothed momentum 0.6 over smoothed absolute momentum 1.2 gives 0.5, or 50
        // after the multiplication by 100.
        final IFunction div = new ArithmeticFunction(averageOfAverage, absEmaEma, ArithmeticOperation.DIV_ZERO);
        final IFunction c100 = new ConstantFunction(100.);
        return new ArithmeticFunction(div, c100, ArithmeticOperation.MULT);
    }

    /**
     * Applies averageType twice: first over longLength with last argument 1, then over shortLength
     * with last argument longLength.
     */
    private IFunction getAverageOfAverage(final IFunction function, final int longLength, final int shortLength,
                                          final AverageTypeEnum averageType) {
        return CommonFunctions.constructAverage(averageType,
                CommonFunctions.constructAverage(averageType, function, longLength, 1), shortLength, longLength);
    }
}
