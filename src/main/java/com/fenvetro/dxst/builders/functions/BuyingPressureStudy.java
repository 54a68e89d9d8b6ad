/*
 * Builds a one-output study that feeds two parameter-selected price series, a low field and a
 * close field, into BuyingPressure. Both keys are checked in validateParameters and read with the
 * same constants in constructFunctionsArray.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.BuyingPressure;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BuyingPressureStudy extends StudyBuilder {
    private static final String LOW_PRICE_PARAMETER = "lowPriceParameter";
    private static final String CLOSE_PRICE_PARAMETER = "closePriceParameter";

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters, LOW_PRICE_PARAMETER);
        validatePriceField(parameters, CLOSE_PRICE_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        // Each key gets its own PriceSourceFunction over the same trade data. The low source is
        // passed first and the close source second, so swapping the constructor arguments would
        // swap their roles.
        PriceSourceFunction lowPriceFunction = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get(LOW_PRICE_PARAMETER));
        PriceSourceFunction closePriceFunction = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get(CLOSE_PRICE_PARAMETER));
        return Collections.singletonList(new BuyingPressure(lowPriceFunction, closePriceFunction));
    }
}
