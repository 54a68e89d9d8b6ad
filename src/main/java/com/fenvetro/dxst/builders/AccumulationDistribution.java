/*
 * Produces the accumulation/distribution line from CommonFunctions, wrapped in a WindowFunction,
 * together with a zero line. No parameters are read or validated here.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.WindowFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AccumulationDistribution extends StudyBuilder {

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String,Object> parameters) {
        // ChaikinOscillator and ChandeMomentumOscillator wrap their outputs with this same 0, true
        // argument pair.
        IFunction accDist = new WindowFunction(
            CommonFunctions.constructAccumulationDistributionFunc(tradeDataHolder),
            0,
            true
        );
        IFunction zero = new ZeroFunction();

        return Arrays.asList(accDist, zero);
    }

}
