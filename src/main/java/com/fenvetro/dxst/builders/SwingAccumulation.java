/*
 * Adds up the swing index bar by bar and returns that running total together with a zero line.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.CumulativeSumFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Swing Accumulation is a cumulative sum of Swing Index.
 * Provide buy/sell signals at crossovers.
 */
public class SwingAccumulation extends StudyBuilder {

    public static final String LIMIT = "limit";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        // SwingIndex.constructSwingIndex reads the same "limit" key through SwingIndex.LIMIT, so
        // validating this key also covers the value it uses.
        validateDouble(params, SwingAccumulation.LIMIT);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(final TradeDataHolder data, final Map<String, Object> params) {
        IFunction si = SwingIndex.constructSwingIndex(data, params);

        return Arrays.asList(new CumulativeSumFunction(si), new ZeroFunction());
    }
}
