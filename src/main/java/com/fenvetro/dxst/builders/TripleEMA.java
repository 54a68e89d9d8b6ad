/*
 * Builds TRIX as the difference between a triple exponential average of log price and the same
 * triple average computed on log price shifted back one bar, scaled by 10000, and returns it with
 * a zero line. The two chains use separate LogarithmFunction and price source objects, so nothing
 * is shared between them.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.LogarithmFunction;
import com.fenvetro.dxst.functions.MovingAverageExponential;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The Triple Exponential Moving Average (TRIX) displays the rate of change between two successive values
 * of a triple exponential moving average of the logarithm of price.
 * The indicator oscillates above and below a zero line and provides buy and sell indications when the TRIX line fluctuates.
 */
public class TripleEMA extends StudyBuilder {

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateLength(params);
        validatePriceField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(final TradeDataHolder data, final Map<String, Object> params) {
        final int length = (Integer) params.get("length");
        final int shiftLength = 1;
        final PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");

        final LogarithmFunction logPriceFunctionForTriple = new LogarithmFunction(new PriceSourceFunction(data, priceField));
        final LogarithmFunction logPriceFunctionForPrev = new LogarithmFunction(new PriceSourceFunction(data, priceField));

        // The third arguments of the two outer averages are length and 2 * length; the
        // previous-bar chain below follows the same pattern plus shiftLength, so with length 9 the
        // values are 9 and 18 here and 1, 10 and 19 there.
        final MovingAverageExponential triple = new MovingAverageExponential(new MovingAverageExponential(new MovingAverageExponential(logPriceFunctionForTriple,
                length), length, length), length, 2 * length);

        final DisplacementFunction pricePrevious = new DisplacementFunction(logPriceFunctionForPrev, -shiftLength);
        final MovingAverageExponential triplePrevious = new MovingAverageExponential(new MovingAverageExponential(new MovingAverageExponential(pricePrevious,
                length, shiftLength), length, length + shiftLength), length, 2 * length + shiftLength);

        // Differences of logarithms are log ratios, so a difference of 0.0003 between the two
        // averages becomes 3 after the scaling.
        final ArithmeticFunction trixFactor = new ArithmeticFunction(triple, triplePrevious, ArithmeticOperation.MINUS);
        final IFunction trix = new ArithmeticFunction(trixFactor, new ConstantFunction(10000.), ArithmeticOperation.MULT);

        final IFunction zero = new ZeroFunction();

        return Arrays.asList(trix, zero);
    }
}
