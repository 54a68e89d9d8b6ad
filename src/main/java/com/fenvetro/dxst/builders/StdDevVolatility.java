package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.LnDivPrevFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.StandardDeviationFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * It shows a measure of risk: the standard deviation of the logarithmic price change over a specific period.
 * Being based on logarithmic changes, it is unitless.
 */
public class StdDevVolatility extends StudyBuilder {

    /**
     * Requires "length" and "price"; both are cast directly in constructFunctionsArray.
     */
    @Override
    protected void validateParameters(final Map<String, Object> params) {
        validateLength(params);
        validatePriceField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(final TradeDataHolder data, final Map<String, Object> params) {
        final int length = (Integer) params.get("length");
        final PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");
        final PriceSourceFunction priceFunction = new PriceSourceFunction(data, priceField);

        // The log of price over the previous price has no unit, so the deviation is comparable
        // across instruments.
        final LnDivPrevFunction lnDivPrevious = new LnDivPrevFunction(priceFunction);
        // Standard deviation of those log changes taken over a window of length bars.
        final IFunction sigma = new StandardDeviationFunction(lnDivPrevious, length);

        return Arrays.asList(sigma);
    }
}
