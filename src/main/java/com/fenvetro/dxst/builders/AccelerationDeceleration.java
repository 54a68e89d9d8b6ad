/*
 * Builds a two-line study: the awesome oscillator minus a MovingAverageSimple of that oscillator
 * over 5 bars, and then a constant zero line. No parameters are read, and no validation is
 * overridden.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AccelerationDeceleration extends StudyBuilder {

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String,Object> parameters) {
        IFunction awesome = CommonFunctions.constructAwesomeOscillatorFunc(tradeDataHolder);
        // A second oscillator is built for the average instead of reusing awesome, so the value
        // being subtracted from and the averaged input are separate function trees. The period is
        // fixed at 5.
        IFunction avgAwesome = new MovingAverageSimple(
            CommonFunctions.constructAwesomeOscillatorFunc(tradeDataHolder),
            5
        );

        // The order of MINUS operands matters: awesome 3.0 with avgAwesome 2.2 gives 0.8.
        IFunction accDec = new ArithmeticFunction(awesome, avgAwesome, ArithmeticOperation.MINUS);
        IFunction zero = new ZeroFunction();

        return Arrays.asList(accDec, zero);
    }
}
