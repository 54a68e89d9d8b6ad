/*
 * Computes a Schaff trend cycle from Close. An exponential MACD goes through two passes of the
 * same step: rolling lowest and highest, fast K, SchaffTrendFrac, then exponential smoothing. The
 * second pass takes the first pass as its input. Each pass gets a larger offset, built from the
 * longer MACD length plus the slowing length. Fixed lines at 80 and 20 are appended.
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
import com.fenvetro.dxst.functions.HighestFunction;
import com.fenvetro.dxst.functions.LowestFunction;
import com.fenvetro.dxst.functions.MovingAverageExponential;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.hardcoded.SchaffTrendFrac;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SchaffTrendCycle extends StudyBuilder {
    private static final String FAST_LENGTH = "fastLength";
    private static final String SLOW_LENGTH = "slowLength";
    private static final String K_PERIOD = "kPeriod";
    private static final String K_SLOWING = "kSlowing";

    /**
     * Shared static instances that are reused in every output list; the 20 and 80 levels are not
     * parameters.
     */
    private static final IFunction OVERSOLD = new ConstantFunction(20D);
    private static final IFunction OVERBOUGHT = new ConstantFunction(80D);

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateInteger(params, K_PERIOD);
        validateInteger(params, FAST_LENGTH);
        validateInteger(params, SLOW_LENGTH);
        validateInteger(params, K_SLOWING);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        int kPeriod = (Integer) params.get(K_PERIOD);
        int fastLength = (Integer) params.get(FAST_LENGTH);
        int slowLength = (Integer) params.get(SLOW_LENGTH);
        int slowing = (Integer) params.get(K_SLOWING);
        PriceSourceFunction price = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);
        IFunction macd = MACD.getMACDValue(fastLength, slowLength, AverageTypeEnum.EXPONENTIAL, price);
        // The first offset is the longer MACD length, e.g. fastLength 23 and slowLength 50 give
        // 50.
        int pfOffset = Math.max(fastLength, slowLength);
        IFunction pf = buildSchaffPF(kPeriod, macd, slowing, pfOffset);
        // The second pass adds the slowing length to that offset, e.g. 50 + 3 = 53.
        int pffOffset = pfOffset + slowing;
        IFunction pff = buildSchaffPF(kPeriod, pf, slowing, pffOffset);
        // Only the second pass is plotted, followed by the overbought and oversold lines.
        return Arrays.asList(pff, OVERBOUGHT, OVERSOLD);
    }

    /**
     * In one pass, range is the highest minus the lowest of func over length bars. The same lowest
     * and range feed both fast K and SchaffTrendFrac. The offset goes to both the fraction and the
     * exponential average, whose window is slowing.
     */
    private IFunction buildSchaffPF(int length, IFunction func, int slowing, int offset) {
        IFunction lowest = new LowestFunction(func, length);
        IFunction range = new ArithmeticFunction(new HighestFunction(func, length), lowest, ArithmeticOperation.MINUS);
        IFunction fastK = CommonFunctions.getStochasticFastK(func, lowest, range);
        IFunction schaffFrac = new SchaffTrendFrac(range, fastK, offset);
        return new MovingAverageExponential(schaffFrac, slowing, offset);
    }
}
