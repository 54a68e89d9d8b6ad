/*
 * Builds a one-output study that wraps the price series chosen by the "price" parameter in
 * HighestAllFunction and takes no length parameter. Validation is the one-argument
 * validatePriceField.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.HighestAllFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HighestAllFunctionStudy extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        // This is an unchecked cast: a missing key reaches PriceSourceFunction as null, and a
        // value that is not a PriceFieldEnum throws ClassCastException.
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get("price"));
        return Collections.singletonList(new HighestAllFunction(priceSourceFunction));
    }
}
