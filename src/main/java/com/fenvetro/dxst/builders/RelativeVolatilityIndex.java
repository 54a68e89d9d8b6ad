package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.RelativeVolatilityFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Implements Relative Volatility Index, a volatility indicator developed by Donald Dorsey.
 * <p/>
 * Values normally range between 20 and 80, like in Relative Strength Index; plots above the overbought
 * level are considered "overbought" and below the oversold level "oversold".
 * <p/>
 * Value(i) = (RVI(High)(i) + RVI(Low)(i)) / 2.<br>
 * where RVI = Relative Volatility Index equal to <code>100 * StdevUp / (StdevUp + StdevDown)</code>
 */
public class RelativeVolatilityIndex extends StudyBuilder {

    /**
     * Keys for the two constant threshold lines; they are validated as integers only, with no
     * range check.
     */
    public static final String OVERBOUGHT_PARAMETER = "overbought";
    public static final String OVERSOLD_PARAMETER = "oversold";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateLength(params);
        validateInteger(params, OVERBOUGHT_PARAMETER);
        validateInteger(params, OVERSOLD_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        int length = (Integer) params.get("length");
        int overbought = (Integer) params.get(OVERBOUGHT_PARAMETER);
        int oversold = (Integer) params.get(OVERSOLD_PARAMETER);
        IFunction rvi = constructRVI(data, length);
        return Arrays.asList(rvi,
            new ConstantFunction(overbought),
            new ConstantFunction(oversold));
    }

    /**
     * Public so other builders can reuse the same High/Low volatility average.
     */
    public static IFunction constructRVI(TradeDataHolder data, int length) {
        PriceSourceFunction hiPrice = new PriceSourceFunction(data, PriceFieldEnum.HIGH);
        PriceSourceFunction loPrice = new PriceSourceFunction(data, PriceFieldEnum.LOW);
        // High and low are run through separate RelativeVolatilityFunction instances with the same
        // length.
        IFunction highRVI = new RelativeVolatilityFunction(hiPrice, length);
        IFunction lowRVI = new RelativeVolatilityFunction(loPrice, length);
        // Plain average of the two: high 70 and low 50 give 60.
        return new ArithmeticFunction(
            new ArithmeticFunction(highRVI, lowRVI, ArithmeticOperation.PLUS),
            new ConstantFunction(2D),
            ArithmeticOperation.DIV
        );
    }
}
