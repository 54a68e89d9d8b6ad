/*
 * Computes a momentum oscillator on close prices. Each bar-to-bar difference is split into a gain
 * part and a loss part, and each part is summed over length bars. The two sums are combined with
 * DIFF_DIV_SUM_ZERO, scaled by 100, and wrapped in a WindowFunction. Constant lines at 50, -50 and
 * zero are returned after it.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.DiffPrevFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.SumFunction;
import com.fenvetro.dxst.functions.WindowFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ChandeMomentumOscillator extends StudyBuilder {

    @Override
    protected void validateParameters(Map<String,Object> parameters) {
        validateLength(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String,Object> parameters) {
        int length = (Integer) parameters.get("length");
        PriceSourceFunction price = new PriceSourceFunction(tradeDataHolder, PriceFieldEnum.CLOSE);

        // A factor of 1 keeps gains: a close difference of 2.5 gives 2.5, and a difference of -1
        // gives 0.
        IFunction increment = constructInOrDecrementFunction(new DiffPrevFunction(price), 1);
        IFunction sumIncrement = new SumFunction(increment, length);

        // A factor of -1 turns drops into positive amounts: a difference of -1 gives 1, and 2.5
        // gives 0. This side builds its own DiffPrevFunction instance.
        IFunction decrement = constructInOrDecrementFunction(new DiffPrevFunction(price), -1);
        IFunction sumDecrement = new SumFunction(decrement, length);

        // Gains go on the left and losses on the right. Both sums are non-negative, because every
        // term passed through MAX with 0.
        IFunction cmoFract = new ArithmeticFunction(sumIncrement, sumDecrement, ArithmeticOperation.DIFF_DIV_SUM_ZERO);
        IFunction cmo = new WindowFunction(new ArithmeticFunction(cmoFract, new ConstantFunction(100.0), ArithmeticOperation.MULT), 0, true);

        IFunction upper = new ConstantFunction(50.0);
        IFunction lower = new ConstantFunction(-50.0);
        IFunction zero = new ZeroFunction();

        // The returned order is oscillator, upper 50, lower -50, zero.
        return Arrays.asList(cmo, upper, lower, zero);
    }

    // Keeps only the positive part of the close difference multiplied by the factor
    private static IFunction constructInOrDecrementFunction(IFunction closeDiffFactor, int factor) {
        // The factor flips the sign before MAX, so the same helper can keep either rises or drops.
        IFunction closeDiff = new ArithmeticFunction(closeDiffFactor, new ConstantFunction(factor), ArithmeticOperation.MULT);
        return new ArithmeticFunction(closeDiff, new ConstantFunction(0.0), ArithmeticOperation.MAX);
    }

}
