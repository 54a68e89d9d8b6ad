/*
 * Returns one line, the standard deviation of the chosen price field over "length" bars, computed
 * by StandardDeviationFunction. Only the "price" and "length" keys are read, and
 * validateParameters checks both.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.StandardDeviationFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StandardDeviation extends StudyBuilder {

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validatePriceField(params);
        validateLength(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        PriceFieldEnum priceField = (PriceFieldEnum)params.get("price");
        int length = (Integer)params.get("length");

        PriceSourceFunction price = new PriceSourceFunction(data, priceField);
        // The deviation is taken directly on the price source, with no averaging or scaling step.
        IFunction stdDev = new StandardDeviationFunction(price, length);

        return Collections.singletonList(stdDev);
    }
}
