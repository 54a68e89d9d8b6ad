/*
 * Builds a price oscillator from two simple moving averages of the chosen price, one over
 * fastLength and one over slowLength. The averages are combined with DIFF_DIV_RIGHT, and the
 * result is multiplied by 100. The oscillator is returned with a constant zero line.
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
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Oscillator extends StudyBuilder {

    public static final String FAST_LENGTH_PARAMETER = "fastLength";

    public static final String SLOW_LENGTH_PARAMETER = "slowLength";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        // Unlike most builders, this one checks no length parameter. Only the price field and the
        // two named lengths are required.
        validatePriceField(params);
        validateInteger(params, FAST_LENGTH_PARAMETER);
        validateInteger(params, SLOW_LENGTH_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {

        // Each cast fails with ClassCastException on a wrong type, and each unboxing fails with
        // NullPointerException on a missing key.
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");
        int fastLength = (Integer) params.get(FAST_LENGTH_PARAMETER);
        int slowLength = (Integer) params.get(SLOW_LENGTH_PARAMETER);

        PriceSourceFunction price = new PriceSourceFunction(data, priceField);
        // Both averages read the same price source object.
        MovingAverageSimple smaFast = new MovingAverageSimple(price, fastLength);
        MovingAverageSimple smaSlow = new MovingAverageSimple(price, slowLength);
        ArithmeticFunction oscFactor = new ArithmeticFunction(smaFast, smaSlow, ArithmeticOperation.DIFF_DIV_RIGHT);
        // The combined value from the two averages is scaled by 100 here.
        IFunction osc = new ArithmeticFunction(oscFactor, new ConstantFunction(100.0), ArithmeticOperation.MULT);
        IFunction zero = new ZeroFunction();

        // The oscillator comes first and the zero line second.
        return Arrays.asList(osc, zero);
    }
}
