/*
 * Computes the true range series from CommonFunctions and smooths it with the average type named
 * by the "average" parameter over "length" bars. It returns one line.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.CommonFunctions;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AverageTrueRange extends StudyBuilder {

    @Override
    protected void validateParameters(Map<String,Object> parameters) {
        validateLength(parameters);
        validateAverageField(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String,Object> parameters) {
        int length = (Integer) parameters.get("length");
        // The value must be an AverageTypeEnum, or the cast throws ClassCastException.
        // validateAverageField is run on this key first.
        AverageTypeEnum averageType = (AverageTypeEnum) parameters.get("average");

        IFunction tr = CommonFunctions.constructTrueRange(tradeDataHolder);
        IFunction atr = CommonFunctions.constructAverage(averageType, tr, length);

        return Collections.singletonList(atr);
    }

}
