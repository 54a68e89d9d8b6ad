/*
 * Builds a one-output study that passes the "price" series and a fixed second argument of 1 to
 * FullRangeStandardDeviationFunction. Validation is only the one-argument validatePriceField.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.FullRangeStandardDeviationFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FullRangeStandardDeviationFunctionStudy extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get("price"));
        // The 1 is hard-coded rather than read from parameters, so no parameter can change it;
        // changing it means editing this line.
        return Collections.singletonList(new FullRangeStandardDeviationFunction(priceSourceFunction, 1));
    }
}
