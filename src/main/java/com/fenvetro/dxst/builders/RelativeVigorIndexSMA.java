/*
 * Smooths the line from CommonFunctions.constructRVI with a simple moving average over the
 * "length" parameter and returns only that smoothed line.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.MovingAverageSimple;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RelativeVigorIndexSMA extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateLength(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        int length = (Integer) params.get("length");
        // A fresh vigor chain is built here and only its average is returned; the unsmoothed line
        // is not part of the output.
        IFunction smaRvi = new MovingAverageSimple(CommonFunctions.constructRVI(data), length);
        return Arrays.asList(smaRvi);
    }
}
