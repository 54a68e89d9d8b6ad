/*
 * Computes the Intraday Momentum Index from open and close prices. The close-minus-open and
 * open-minus-close differences each go through IntradaySumFunction over length bars, and the index
 * is the up sum's share of both sums as a percentage. The overbought and oversold integers are
 * only validated and then emitted as flat constant lines. The list order is index, overbought,
 * oversold.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.IntradaySumFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The <code>IntradayMomentumIndex</code> class represents Intraday Momentum Index study.
 */
public class IntradayMomentumIndex extends StudyBuilder {
    public static final String OVERBOUGHT_PARAMETER = "overbought";
    public static final String OVERSOLD_PARAMETER = "oversold";

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validateLength(parameters);
        validateInteger(parameters, OVERBOUGHT_PARAMETER);
        validateInteger(parameters, OVERSOLD_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder dataHolder, Map<String, Object> parameters) {
        int length = (int)parameters.get("length");
        int overbought = (int)parameters.get(OVERBOUGHT_PARAMETER);
        int oversold = (int)parameters.get(OVERSOLD_PARAMETER);

        IFunction openPriceSourceFunction = new PriceSourceFunction(dataHolder, PriceFieldEnum.OPEN);
        IFunction closePriceSourceFunction = new PriceSourceFunction(dataHolder, PriceFieldEnum.CLOSE);

        // siUp and siDown use mirrored operands of the same difference; how each sum treats its
        // negative values is left to IntradaySumFunction.
        IFunction siUp = new IntradaySumFunction(new ArithmeticFunction(closePriceSourceFunction, openPriceSourceFunction, ArithmeticOperation.MINUS), length);
        IFunction siDown = new IntradaySumFunction(new ArithmeticFunction(openPriceSourceFunction, closePriceSourceFunction, ArithmeticOperation.MINUS), length);
        // IMI = 100 * siUp / (siUp + siDown), with the division done by DIV_ZERO; siUp 6 and
        // siDown 4 give 100 * 6 / 10 = 60.
        IFunction imi = new ArithmeticFunction(
                new ArithmeticFunction(
                        siUp,
                        new ArithmeticFunction(siUp, siDown, ArithmeticOperation.PLUS),
                        ArithmeticOperation.DIV_ZERO),
                new ConstantFunction(100),
                ArithmeticOperation.MULT);

        IFunction overboughtF = new ConstantFunction(overbought);
        IFunction oversoldF = new ConstantFunction(oversold);

        return Arrays.asList(imi, overboughtF, oversoldF);
    }
}
