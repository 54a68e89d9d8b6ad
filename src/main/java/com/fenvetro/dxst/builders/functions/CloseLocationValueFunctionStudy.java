/*
 * Builds a one-output study that feeds three parameter-selected price series, low, close and high,
 * into CloseLocationValueFunction. The three key constants are checked in validateParameters and
 * read again in constructFunctionsArray, so renaming one must change both uses.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.CloseLocationValueFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CloseLocationValueFunctionStudy extends StudyBuilder {
    private static final String LOW_PRICE_PARAMETER = "lowPriceParameter";
    private static final String CLOSE_PRICE_PARAMETER = "closePriceParameter";
    private static final String HIGH_PRICE_PARAMETER = "highPriceParameter";

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters, LOW_PRICE_PARAMETER);
        validatePriceField(parameters, CLOSE_PRICE_PARAMETER);
        validatePriceField(parameters, HIGH_PRICE_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        // The casts accept any PriceFieldEnum, so nothing here stops low and high from naming the
        // same field. A missing key reaches PriceSourceFunction as null.
        PriceSourceFunction lowPriceFunction = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get(LOW_PRICE_PARAMETER));
        PriceSourceFunction closePriceFunction = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get(CLOSE_PRICE_PARAMETER));
        PriceSourceFunction highPriceFunction = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get(HIGH_PRICE_PARAMETER));
        // The argument order is low, close, high, which differs from the order in which the
        // parameter constants are declared; keep this order when editing.
        IFunction result = new CloseLocationValueFunction(lowPriceFunction, closePriceFunction, highPriceFunction);
        return Collections.singletonList(result);
    }
}
