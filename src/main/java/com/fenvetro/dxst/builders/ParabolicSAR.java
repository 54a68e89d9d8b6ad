/*
 * Builds a parabolic SAR series. The caller chooses which price fields act as high and low. The
 * acceleration factor and its limit are fixed inside the builder. The SAR function is wrapped in a
 * WindowFunction, and the result is returned as the only series.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.WindowFunction;
import com.fenvetro.dxst.functions.hardcoded.ParabolicSarFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ParabolicSAR extends StudyBuilder {

    public static final String HIGH_PARAMETER = "high";

    public static final String LOW_PARAMETER = "low";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        // Both fields must be PriceFieldEnum values, so any price field, not only HIGH and LOW,
        // can be supplied.
        validateParameter(params, HIGH_PARAMETER, PriceFieldEnum.class);
        validateParameter(params, LOW_PARAMETER, PriceFieldEnum.class);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {

        PriceFieldEnum highField = (PriceFieldEnum) params.get(HIGH_PARAMETER);
        PriceFieldEnum lowField = (PriceFieldEnum) params.get(LOW_PARAMETER);
        // The acceleration step 0.02 and the cap 0.2 are constants here, and no parameter can
        // change them.
        double accFactor = 0.02;
        double accLimit = 0.2;

        PriceSourceFunction highPrice = new PriceSourceFunction(data, highField);
        PriceSourceFunction lowPrice = new PriceSourceFunction(data, lowField);
        // The high source is passed before the low source.
        IFunction sar = new WindowFunction(new ParabolicSarFunction(highPrice, lowPrice, accFactor, accLimit), 0, true);
        return Collections.singletonList(sar);
    }
}
