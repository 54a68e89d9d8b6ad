/*
 * Builds Williams %R over length bars plus two constant level lines. The ratio (highest high −
 * close) / (highest high − lowest low) goes through DIV_ZERO, is multiplied by −100 and is wrapped
 * in a WindowFunction. A close at the highest high gives 0, and a close at the lowest low gives
 * −100. With a highest high of 20, a lowest low of 10 and a close of 15, the value is (5 /
 * 10)·−100 = −50.
 */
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
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.WindowFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Williams %R (WPR), computed as
 * {@code WPR = (highest - close) / (highest - lowest) * -100},
 * together with constant oversold and overbought levels.
 */
public class WilliamsPercentRange extends StudyBuilder {
    public static final String OVERBOUGHT_PARAMETER = "overbought";
    public static final String OVERSOLD_PARAMETER = "oversold";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        this.validateLength(params);
        this.validateInteger(params, OVERBOUGHT_PARAMETER);
        this.validateInteger(params, OVERSOLD_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        int length = (int)params.get("length");
        int overbought = (int)params.get(OVERBOUGHT_PARAMETER);
        int oversold = (int)params.get(OVERSOLD_PARAMETER);
        PriceSourceFunction highPrice = new PriceSourceFunction(data, PriceFieldEnum.HIGH);
        // hh and hh2 are separate HighestFunction objects over the same high price source; hh
        // feeds the numerator and hh2 the denominator.
        HighestFunction hh = new HighestFunction(highPrice, length);
        HighestFunction hh2 = new HighestFunction(highPrice, length);
        PriceSourceFunction lowPrice = new PriceSourceFunction(data, PriceFieldEnum.LOW);
        LowestFunction ll = new LowestFunction(lowPrice, length);
        PriceSourceFunction close = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);
        ConstantFunction cMinus100 = new ConstantFunction(-100.);
        IFunction wpr = new WindowFunction(new ArithmeticFunction(new ArithmeticFunction(new ArithmeticFunction(hh, close, ArithmeticOperation.MINUS),
                new ArithmeticFunction(hh2, ll, ArithmeticOperation.MINUS), ArithmeticOperation.DIV_ZERO), cMinus100, ArithmeticOperation.MULT), 0, true);
        IFunction overboughtF = new ConstantFunction(overbought);
        IFunction oversoldF = new ConstantFunction(oversold);
        // The returned order is %R, oversold, overbought, which differs from the order in which
        // the parameters are validated.
        return Arrays.asList(wpr, oversoldF, overboughtF);
    }
}
