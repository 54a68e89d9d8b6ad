package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.HighestFunction;
import com.fenvetro.dxst.functions.LowestFunction;
import com.fenvetro.dxst.functions.MovingAverageExponential;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The <code>HLVolatility</code> class represents High-Low Volatility study.
 *
 *
 */
public class HLVolatility extends StudyBuilder {

    /*
    The high-low volatility (HLV) indicator line measures the interval between the minimum and maximum
    values of the current time slice compared with its closing price. The difference is smoothed with
    the help of an exponential moving average (EMA) of length(L).
        HLV = 100 * EMA[(max(L) - min(L)), L] / EMA(Close, L)
        where:
            'L' is moving average length.
            'Max(L)' is maximum value of a  the range of the current price.
            'Min(L)' is minimum value of a  the range of the current price.
     */

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        // Only "length" is checked, because it is the only parameter read below.
        validateLength(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder dataHolder, Map<String, Object> parameters) {
        // One length sets both the highest/lowest window and both EMA lengths.
        int length = (int) parameters.get("length");

        PriceSourceFunction high = new PriceSourceFunction(dataHolder, PriceFieldEnum.HIGH);
        HighestFunction max = new HighestFunction(high, length);
        PriceSourceFunction low = new PriceSourceFunction(dataHolder, PriceFieldEnum.LOW);
        LowestFunction min = new LowestFunction(low, length);
        // max(high) minus min(low) over the window is never negative, so the result is
        // non-negative whenever the close EMA is positive.
        ArithmeticFunction maxMinusMin = new ArithmeticFunction(max, min, ArithmeticOperation.MINUS);
        // This EMA is given length twice, while the close EMA gets it once; the two averages are
        // built differently.
        MovingAverageExponential EMA_1 = new MovingAverageExponential(maxMinusMin, length, length);

        PriceSourceFunction close = new PriceSourceFunction(dataHolder, PriceFieldEnum.CLOSE);
        MovingAverageExponential EMA_2 = new MovingAverageExponential(close, length);

        // DIV_ZERO is used rather than DIV so that a zero close average is handled by that
        // operation instead of plain division.
        ArithmeticFunction EMA1divEMA2 = new ArithmeticFunction(EMA_1, EMA_2, ArithmeticOperation.DIV_ZERO);
        // The result is scaled to percent; for example a range EMA of 2 over a close EMA of 50
        // gives 4.
        IFunction ret = new ArithmeticFunction(EMA1divEMA2, new ConstantFunction(100), ArithmeticOperation.MULT);

        IFunction ZERO = new ZeroFunction();

        return Arrays.asList(ret, ZERO);
    }

}
