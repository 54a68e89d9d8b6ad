/*
 * Produces a single series that reads the median price field from the trade data; no parameters
 * are validated or used.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MedianPrice extends StudyBuilder {

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        PriceSourceFunction medianPrice = new PriceSourceFunction(data, PriceFieldEnum.MEDIAN);
        // The returned list holds exactly one function.
        return Arrays.asList((IFunction)medianPrice);
    }

}
