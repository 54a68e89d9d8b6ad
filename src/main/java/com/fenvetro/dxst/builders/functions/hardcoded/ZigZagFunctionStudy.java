/*
 * Builds a zigzag study: one price field is wrapped in a PriceSourceFunction and passed, with a
 * double deviation setting, to ZigZagFunction, which is returned as the only series.
 */
package com.fenvetro.dxst.builders.functions.hardcoded;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.hardcoded.ZigZagFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @see ZigZagFunction
 */
public class ZigZagFunctionStudy extends StudyBuilder {
    /**
     * Key for the deviation, which validateDouble checks and the builder unboxes as a Double.
     */
    private static final String DEVIATION_PARAMETER = "deviation";

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
        validateDouble(parameters, DEVIATION_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder holder, Map<String, Object> parameters) {
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(holder, (PriceFieldEnum) parameters.get("price"));
        // An Integer deviation such as 5 fails this cast with ClassCastException; it must be
        // stored as 5.0.
        double deviation = (double) parameters.get(DEVIATION_PARAMETER);
        IFunction f = new ZigZagFunction(priceSourceFunction, deviation);
        return Collections.singletonList(f);
    }
}
