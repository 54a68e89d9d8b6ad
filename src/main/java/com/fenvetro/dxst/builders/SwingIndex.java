/*
 * Builds a swing index per bar as a tree of price functions and returns it with a zero line;
 * SwingAccumulation reuses the same tree through constructSwingIndex. The value is 50 * (formula /
 * ratio) * (upper / limit), clamped to the range -100 to 100, where formula mixes today's and
 * yesterday's open and close, ratio comes from SwingIndexRatio, and upper is the larger of |high -
 * previous close| and |low - previous close|. Previous-bar values come from price sources
 * displaced by -1, which getPriceFunction chooses from the PriceValue constant.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.AbsFunction;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.MaxValueFunction;
import com.fenvetro.dxst.functions.MinValueFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;
import com.fenvetro.dxst.functions.hardcoded.SwingIndexRatio;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Swing Indicator is a trending indicator.
 */
public class SwingIndex extends StudyBuilder {

    public static final String LIMIT = "limit";

    /**
     * Reads limit as a Double, so a value of any other type in params fails with
     * ClassCastException here.
     */
    public static IFunction constructSwingIndex(final TradeDataHolder data, final Map<String, Object> params) {
        final Double limit = (Double) params.get(SwingIndex.LIMIT);

        final IFunction hcprev = new AbsFunction(getArithmeticPriceFunction(PriceValue.TODAY_HIGH, PriceValue.YESTERDAY_CLOSE, ArithmeticOperation.MINUS, data));
        final IFunction lcprev = new AbsFunction(getArithmeticPriceFunction(PriceValue.TODAY_LOW, PriceValue.YESTERDAY_CLOSE, ArithmeticOperation.MINUS, data));
        // Example: high 105, low 98 and previous close 100 give |5| and |-2|, so upper is 5.
        final IFunction upper = new MaxValueFunction(new AbsFunction(hcprev), new AbsFunction(lcprev));

        final IFunction formula = getFormula(data);
        final IFunction ratio = new SwingIndexRatio(data);
        final IFunction c50 = new ConstantFunction(50.);

        // The two ratios use DIV_ZERO, while getFormula halves and quarters with plain DIV by
        // nonzero constants.
        final IFunction formulaDivRatio = new ArithmeticFunction(formula, ratio, ArithmeticOperation.DIV_ZERO);
        final IFunction upperDivLimit = new ArithmeticFunction(upper, new ConstantFunction(limit), ArithmeticOperation.DIV_ZERO);
        final IFunction formulaDivRatioMultUpperDivLimit = new ArithmeticFunction(formulaDivRatio, upperDivLimit, ArithmeticOperation.MULT);
        // Clamp: the min caps at 100 and the max on the return floors at -100; e.g. formula/ratio
        // 4 with upper/limit 0.75 gives 150, reported as 100.
        final IFunction min = new MinValueFunction(new ConstantFunction(100.), new ArithmeticFunction(c50, formulaDivRatioMultUpperDivLimit, ArithmeticOperation.MULT));

        return new MaxValueFunction(new ConstantFunction(-100.), min);
    }

    /**
     * Returns (C - Cy) + (C - O) / 2 + (Cy - Oy) / 4, with C and O today's close and open and Cy
     * and Oy yesterday's; close 102, open 101, previous close 100 and previous open 99 give 2 +
     * 0.5 + 0.25 = 2.75.
     */
    private static IFunction getFormula(final TradeDataHolder data) {
        final IFunction close = getPriceFunction(PriceValue.TODAY_CLOSE, data);
        final IFunction closeY = getPriceFunction(PriceValue.YESTERDAY_CLOSE, data);
        final IFunction open = getPriceFunction(PriceValue.TODAY_OPEN, data);
        final IFunction openY = getPriceFunction(PriceValue.YESTERDAY_OPEN, data);

        final IFunction c4 = new ConstantFunction(4.);
        final IFunction c2 = new ConstantFunction(2.);

        final IFunction closeMinusOpen = new ArithmeticFunction(close, open, ArithmeticOperation.MINUS);
        final IFunction closeMinusOpenDiv2 = new ArithmeticFunction(closeMinusOpen, c2, ArithmeticOperation.DIV);
        final IFunction yCloseMinusYOpen = new ArithmeticFunction(closeY, openY, ArithmeticOperation.MINUS);
        final IFunction yCloseMinusYOpenDiv4 = new ArithmeticFunction(yCloseMinusYOpen, c4, ArithmeticOperation.DIV);
        final IFunction closeMinusYClose = new ArithmeticFunction(close, closeY, ArithmeticOperation.MINUS);
        final IFunction plus = new ArithmeticFunction(closeMinusYClose, closeMinusOpenDiv2, ArithmeticOperation.PLUS);

        return new ArithmeticFunction(plus, yCloseMinusYOpenDiv4, ArithmeticOperation.PLUS);
    }

    private static IFunction getArithmeticPriceFunction(final PriceValue first, final PriceValue second,
                                                        final ArithmeticOperation operation, final TradeDataHolder data) {
        final IFunction firstFunc = getPriceFunction(first, data);
        final IFunction secondFunc = getPriceFunction(second, data);
        return new ArithmeticFunction(firstFunc, secondFunc, operation);
    }

    /**
     * Each call creates a fresh price source, so every leaf of the tree is its own object;
     * yesterday values are the same sources displaced by -1.
     */
    private static IFunction getPriceFunction(final PriceValue value, final TradeDataHolder data) {
        final IFunction result;
        switch (value) {
            case TODAY_CLOSE:
                result = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);
                break;
            case TODAY_OPEN:
                result = new PriceSourceFunction(data, PriceFieldEnum.OPEN);
                break;
            case TODAY_HIGH:
                result = new PriceSourceFunction(data, PriceFieldEnum.HIGH);
                break;
            case TODAY_LOW:
                result = new PriceSourceFunction(data, PriceFieldEnum.LOW);
                break;
            case YESTERDAY_OPEN:
                result = new DisplacementFunction(new PriceSourceFunction(data, PriceFieldEnum.OPEN), -1);
                break;
            case YESTERDAY_CLOSE:
                result = new DisplacementFunction(new PriceSourceFunction(data, PriceFieldEnum.CLOSE), -1);
                break;
            case YESTERDAY_HIGH:
                result = new DisplacementFunction(new PriceSourceFunction(data, PriceFieldEnum.HIGH), -1);
                break;
            case YESTERDAY_LOW:
                result = new DisplacementFunction(new PriceSourceFunction(data, PriceFieldEnum.LOW), -1);
                break;
            // Every constant has a case, so this fires only if a constant is added to PriceValue
            // without a matching case here.
            default:
                throw new IllegalArgumentException("No such price value: " + value);
        }
        return result;
    }

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateDouble(params, SwingIndex.LIMIT);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(final TradeDataHolder data, final Map<String, Object> params) {
        // Returns the index first and the zero line second.
        IFunction si = constructSwingIndex(data, params);

        return Arrays.asList(si, new ZeroFunction());
    }

    /**
     * Selects which bar's open, high, low or close getPriceFunction produces.
     */
    enum PriceValue {
        TODAY_CLOSE,
        TODAY_OPEN,
        TODAY_HIGH,
        TODAY_LOW,
        YESTERDAY_OPEN,
        YESTERDAY_CLOSE,
        YESTERDAY_HIGH,
        YESTERDAY_LOW
    }
}
