/*
 * Builds a two-output study, up trend then down trend, each a DorseyTrendFunction over the "price"
 * series and a standard deviation of that series over the "deviationPeriod" length. Both outputs
 * share one price source, but each gets its own StandardDeviationFunction instance.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.DorseyTrendFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.StandardDeviationFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DorseyTrendFunctionStudy extends StudyBuilder {
    private static final String DEVIATION_PERIOD_PARAMETER = "deviationPeriod";

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
        validateInteger(parameters, DEVIATION_PERIOD_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get("price"));
        // This is an unboxing cast: a missing "deviationPeriod" throws NullPointerException, and a
        // non-Integer value throws ClassCastException.
        int deviationPeriod = (int) parameters.get(DEVIATION_PERIOD_PARAMETER);
        IFunction upTrend = new DorseyTrendFunction(priceSourceFunction, new StandardDeviationFunction(priceSourceFunction, deviationPeriod), DorseyTrendFunction.Trend.UP);
        IFunction downTrend = new DorseyTrendFunction(priceSourceFunction, new StandardDeviationFunction(priceSourceFunction, deviationPeriod), DorseyTrendFunction.Trend.DOWN);
        // Index 0 is the up trend and index 1 the down trend. Reordering the list changes which
        // output callers see at each position.
        return Arrays.asList(upTrend, downTrend);
    }
}
