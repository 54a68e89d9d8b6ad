/*
 * Builds a study with one WildersAverage series over a single price field and length, validated
 * through the shared StudyBuilder helpers and wired through the same PriceSourceFunction pattern
 * as the other builders.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.WildersAverage;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WildersAverageStudy extends StudyBuilder {


    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
        validateLength(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder holder, Map<String, Object> parameters) {
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(holder, (PriceFieldEnum)parameters.get("price"));
        // Only an Integer value unboxes here; a Long or Double length throws ClassCastException.
        int length = (int)parameters.get("length");

        return Collections.singletonList(new WildersAverage(priceSourceFunction, length));
    }
}
