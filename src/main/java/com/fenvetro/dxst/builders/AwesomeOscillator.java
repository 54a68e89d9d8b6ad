/*
 * Returns the awesome oscillator series from CommonFunctions paired with a zero line. It takes no
 * parameters and overrides no validation.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AwesomeOscillator extends StudyBuilder {


    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String,Object> parameters) {
        // This is the same construction that AccelerationDeceleration uses on the left side of its
        // subtraction.
        IFunction awesome = CommonFunctions.constructAwesomeOscillatorFunc(tradeDataHolder);
        IFunction zero = new ZeroFunction();

        return Arrays.asList(awesome, zero);
    }


}
