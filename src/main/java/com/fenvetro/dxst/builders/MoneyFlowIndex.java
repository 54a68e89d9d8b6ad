/*
 * Builds a money flow index from the high-low-close sum and volume. Simple averages of positive
 * money flow and of total money flow, both over the same length, are divided and scaled to a
 * percentage. constructMFI assembles that chain, and constructFunctionsArray returns it ahead of
 * two constant lines for the overbought and oversold levels taken from the parameters.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.MoneyFlowFunction;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MoneyFlowIndex extends StudyBuilder {

    public static final String OVERBOUGHT_PARAMETER = "overbought";

    public static final String OVERSOLD_PARAMETER = "oversold";

    /**
     * The only inputs are the trade data and the length. Both money flow series are built on the
     * same sum and volume sources.
     */
    private static IFunction constructMFI(TradeDataHolder data, int length) {
        IFunction sumPrice = CommonFunctions.constructHighLowCloseSum(data);
        IFunction volume = new PriceSourceFunction(data, PriceFieldEnum.VOLUME);
        // The flag picks positive money flow; the call below with false takes every bar's flow.
        IFunction moneyFlowPositive = new MoneyFlowFunction(sumPrice, volume, true);
        // Both averages are built with the same length, so the ratio below compares like windows.
        IFunction posAvgMF = new MovingAverageSimple(moneyFlowPositive, length);
        IFunction moneyFlowTotal = new MoneyFlowFunction(sumPrice, volume, false);
        IFunction totalAvgMF = new MovingAverageSimple(moneyFlowTotal, length);
        IFunction c100 = new ConstantFunction(100d);
        // Positive average over total average, times 100; DIV_ZERO keeps a zero denominator
        // from failing the division. For averages 30 and 60 the result is 50.
        return new ArithmeticFunction(
                new ArithmeticFunction(posAvgMF, totalAvgMF, ArithmeticOperation.DIV_ZERO), c100, ArithmeticOperation.MULT);
    }

    @Override
    protected void validateParameters(Map<String, Object> params) {
        // The overbought and oversold levels are validated as integers, which matches the Integer
        // casts in constructFunctionsArray.
        validateLength(params);
        validateInteger(params, OVERBOUGHT_PARAMETER);
        validateInteger(params, OVERSOLD_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        // A missing key throws NullPointerException on unboxing, and a value that is not an
        // Integer throws ClassCastException.
        int length = (Integer) params.get("length");
        int overbought = (Integer) params.get(OVERBOUGHT_PARAMETER);
        int oversold = (Integer) params.get(OVERSOLD_PARAMETER);
        IFunction overboughtF = new ConstantFunction(overbought);
        IFunction oversoldF = new ConstantFunction(oversold);
        IFunction mfi = constructMFI(data, length);
        // The order is index, overbought line, oversold line.
        return Arrays.asList(mfi, overboughtF, oversoldF);
    }
}
