/*
 * Builds the percent change of the chosen price against its own value displaced by -1. The
 * difference is multiplied by 100 and divided by the displaced value. The result is returned with
 * a zero reference line.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PercentChange extends StudyBuilder {

    private static IFunction constructPercentChange(TradeDataHolder data, PriceFieldEnum priceField) {

        PriceSourceFunction price = new PriceSourceFunction(data, priceField);
        // The same displaced function object is used both in the difference and as the divisor.
        IFunction priceDisplace = new DisplacementFunction(price, -1);
        IFunction priceMinusDisplaced = new ArithmeticFunction(price, priceDisplace, ArithmeticOperation.MINUS);
        // With a price of 110 and a displaced value of 100, the difference is 10, which becomes
        // 1000 here.
        IFunction priceMinusDisplacedMultBy100 = new ArithmeticFunction(new ConstantFunction(100.0), priceMinusDisplaced,
                ArithmeticOperation.MULT);
        // Continuing the example, 1000 divided by 100 gives a change of 10 percent.
        return new ArithmeticFunction(priceMinusDisplacedMultBy100, priceDisplace, ArithmeticOperation.DIV);
    }

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validatePriceField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {

        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");
        IFunction percentChange = constructPercentChange(data, priceField);
        // The percent change comes first and the zero line second.
        return Arrays.asList(percentChange, new ZeroFunction());
    }
}
