/*
 * Builds a one-output study that passes the "price" series and an integer "length" parameter to
 * HighestFunction, checked by validatePriceField and validateLength.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.HighestFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HighestFunctionStudy extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
        validateLength(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get("price"));
        // The cast unboxes an Integer, so a missing "length" throws NullPointerException, and a
        // boxed Long or Double throws ClassCastException.
        int length = (int) parameters.get("length");
        return Collections.singletonList(new HighestFunction(priceSourceFunction, length));
    }
}
