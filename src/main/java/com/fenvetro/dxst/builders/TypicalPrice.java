/*
 * Returns a single line, the TYPICAL price field of the trade data; the params map is never read,
 * and this class shows no validateParameters override.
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

/**
 * It is an average of three prices: high, low and closing.
 */
public class TypicalPrice extends StudyBuilder {

    @Override
    protected List<IFunction> constructFunctionsArray(final TradeDataHolder data, final Map<String, Object> params) {
        IFunction typicalPrice = new PriceSourceFunction(data, PriceFieldEnum.TYPICAL);
        return Arrays.asList(typicalPrice);
    }
}
