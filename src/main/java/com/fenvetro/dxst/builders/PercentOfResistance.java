/*
 * Builds a percent-of-resistance line from the highest high, lowest low and close over length
 * bars. The builder computes (highest minus close) divided by (highest minus lowest). That ratio
 * is multiplied by -100, and -100 is subtracted from the product. The line is returned with
 * constant overbought and oversold levels.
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

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PercentOfResistance extends StudyBuilder {

    public static final String OVERBOUGHT_PARAMETER = "overbought";

    public static final String OVERSOLD_PARAMETER = "oversold";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        // length is validated as a plain integer here rather than through validateLength.
        validateInteger(params, "length");
        validateInteger(params, OVERBOUGHT_PARAMETER);
        validateInteger(params, OVERSOLD_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {

        int length = (Integer) params.get("length");
        int overbought = (Integer) params.get(OVERBOUGHT_PARAMETER);
        int oversold = (Integer) params.get(OVERSOLD_PARAMETER);

        PriceSourceFunction lowPrice = new PriceSourceFunction(data, PriceFieldEnum.LOW);
        IFunction low = new LowestFunction(lowPrice, length);
        PriceSourceFunction highPrice = new PriceSourceFunction(data, PriceFieldEnum.HIGH);
        // high and high2 compute the same highest value from one source, but they are separate
        // objects: one goes into the numerator and one into the denominator.
        IFunction high = new HighestFunction(highPrice, length);
        IFunction high2 = new HighestFunction(highPrice, length);
        IFunction close = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);

        IFunction cMinus100 = new ConstantFunction(-100.0d);

        IFunction numerator = new ArithmeticFunction(high, close, ArithmeticOperation.MINUS);
        IFunction denominator = new ArithmeticFunction(high2, low, ArithmeticOperation.MINUS);
        IFunction divResult = new ArithmeticFunction(numerator, denominator, ArithmeticOperation.DIV);
        IFunction multBycMinus100 = new ArithmeticFunction(divResult, cMinus100, ArithmeticOperation.MULT);
        // Subtracting -100 adds 100. With a highest of 120, a lowest of 100 and a close of 115,
        // the ratio is 5/20 = 0.25. Multiplied by -100 that gives -25, and -25 + 100 gives 75.
        IFunction pcrF = new ArithmeticFunction(multBycMinus100, cMinus100, ArithmeticOperation.MINUS);

        IFunction overboughtF = new ConstantFunction(overbought);
        IFunction oversoldF = new ConstantFunction(oversold);

        // The order is line, overbought, oversold.
        return Arrays.asList(pcrF, overboughtF, oversoldF);
    }
}
