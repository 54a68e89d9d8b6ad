/*
 * Builds a momentum line, the chosen price minus its own copy displaced by -length bars, together
 * with a constant zero line for reference.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Momentum extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> params) {
        // Both length and the price field are checked here because the casts below would fail on a
        // missing or mistyped value.
        validateLength(params);
        validatePriceField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        int length = (Integer) params.get("length");
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");

        PriceSourceFunction price = new PriceSourceFunction(data, priceField);
        // For a price of 105 and a displaced value of 100, the momentum at that bar is 5.
        DisplacementFunction pDelayed = new DisplacementFunction(price, -length);
        IFunction momentum = new ArithmeticFunction(price, pDelayed, ArithmeticOperation.MINUS);
        IFunction zero = new ZeroFunction();
        // Momentum comes first and the zero line second.
        return Arrays.asList(momentum, zero);
    }
}
