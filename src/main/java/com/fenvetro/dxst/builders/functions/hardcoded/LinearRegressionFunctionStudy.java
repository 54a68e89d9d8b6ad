/*
 * Builds a study with one LinearRegressionFunction fed by a PriceSourceFunction over the price
 * field chosen in the parameters, which is the only parameter validated.
 */
package com.fenvetro.dxst.builders.functions.hardcoded;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.hardcoded.LinearRegressionFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @see LinearRegressionFunction
 */
public class LinearRegressionFunctionStudy extends StudyBuilder {

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder holder, Map<String, Object> parameters) {
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(holder, (PriceFieldEnum)parameters.get("price"));
        // The function is built from the price source alone, so extra entries in the parameter
        // map, such as a length, have no effect.
        IFunction f = new LinearRegressionFunction(priceSourceFunction);
        return Collections.singletonList(f);
    }
}
