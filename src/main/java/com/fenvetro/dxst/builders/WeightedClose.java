/*
 * Builds two functions: a weighted close, (2·close + high + low) / 4, which counts the close
 * twice, and a simple moving average of that series over length bars. The weighted close comes
 * first in the returned list and the average second. For close 10, high 12 and low 8 the value is
 * (20 + 20) / 4 = 10.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class WeightedClose extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> params) {
        this.validateLength(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        int length = (int)params.get("length");
        IFunction close = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);
        IFunction high = new PriceSourceFunction(data, PriceFieldEnum.HIGH);
        IFunction low = new PriceSourceFunction(data, PriceFieldEnum.LOW);
        IFunction c2 = new ConstantFunction(2.);
        IFunction c4 = new ConstantFunction(4.);
        IFunction sumPrices = new ArithmeticFunction(
                new ArithmeticFunction(c2, close, ArithmeticOperation.MULT),
                new ArithmeticFunction(high, low, ArithmeticOperation.PLUS),
                ArithmeticOperation.PLUS
        );
        // Plain DIV is enough here because the divisor is the constant 4, which is never zero.
        IFunction wtdClose = new ArithmeticFunction(sumPrices, c4, ArithmeticOperation.DIV);
        IFunction avg = new MovingAverageSimple(wtdClose,length);
        return Arrays.asList(wtdClose, avg);
    }
}
