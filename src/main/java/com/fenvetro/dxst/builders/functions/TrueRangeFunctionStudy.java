/*
 * Builds a true range study from three price inputs on the same holder. Each of the low, close and
 * high keys must name a price field, and each is wrapped in its own PriceSourceFunction before all
 * three are handed to TrueRangeFunction.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.TrueRangeFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @see TrueRangeFunction
 */
public class TrueRangeFunctionStudy extends StudyBuilder {
    /**
     * Parameter keys; each may name any PriceFieldEnum, since nothing here ties the low key to the
     * low field.
     */
    private static final String LOW_PRICE_PARAMETER = "low";
    private static final String CLOSE_PRICE_PARAMETER = "close";
    private static final String HIGH_PRICE_PARAMETER = "high";

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters, LOW_PRICE_PARAMETER);
        validatePriceField(parameters, CLOSE_PRICE_PARAMETER);
        validatePriceField(parameters, HIGH_PRICE_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder holder, Map<String, Object> parameters) {
        PriceSourceFunction lowPriceSourceFunction = new PriceSourceFunction(holder, (PriceFieldEnum)parameters.get(LOW_PRICE_PARAMETER));
        PriceSourceFunction closePriceSourceFunction = new PriceSourceFunction(holder, (PriceFieldEnum)parameters.get(CLOSE_PRICE_PARAMETER));
        PriceSourceFunction highPriceSourceFunction = new PriceSourceFunction(holder, (PriceFieldEnum)parameters.get(HIGH_PRICE_PARAMETER));

        // Arguments go in low, close, high order; swapping them still compiles because all three
        // share one type, but it changes which series plays which role.
        return Collections.singletonList(new TrueRangeFunction(lowPriceSourceFunction, closePriceSourceFunction, highPriceSourceFunction));
    }
}
