/*
 * Builds the output series of a study from trade data. An exponential average of the high-low
 * difference is divided by a second exponential average taken over that first average. The ratio
 * is then summed over sumLength bars. validateParameters checks the inputs, and
 * constructFunctionsArray reads them back with casts, returning the sum followed by constant lines
 * for the trigger and setup levels.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.MovingAverageExponential;
import com.fenvetro.dxst.functions.SumFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MassIndex extends StudyBuilder {

    public static final String SUM_LENGTH_PARAMETER = "sumLength";

    public static final String SETUP_PARAMETER = "setup";

    public static final String TRIGGER_PARAMETER = "trigger";

    /**
     * Each call builds a new, separate chain: the high-low difference from CommonFunctions inside
     * an exponential average of the given length.
     */
    private static IFunction constructEmaHighLowDiffFunction(TradeDataHolder data, int length) {
        IFunction diffPrice = CommonFunctions.constructHighLowDiff(data);
        return new MovingAverageExponential(diffPrice, length);
    }

    @Override
    protected void validateParameters(Map<String, Object> params) {

        validateLength(params);
        validateInteger(params, SUM_LENGTH_PARAMETER);
        validateDouble(params, SETUP_PARAMETER);
        validateDouble(params, TRIGGER_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {

        // The casts need an Integer for both lengths and a Double for both levels. Any other type
        // throws ClassCastException, and a missing key throws NullPointerException on unboxing.
        int length = (Integer) params.get("length");
        int sumLength = (Integer) params.get(SUM_LENGTH_PARAMETER);
        double setupLevel = (Double) params.get(SETUP_PARAMETER);
        double triggerLevel = (Double) params.get(TRIGGER_PARAMETER);

        IFunction emaDiff1 = constructEmaHighLowDiffFunction(data, length);
        // Both chains compute the same series, but as distinct objects. The first is wrapped by
        // the nested average below, and the second is the numerator.
        IFunction emaDiff2 = constructEmaHighLowDiffFunction(data, length);

        IFunction emaEmaDiff = new MovingAverageExponential(emaDiff1, length, length);
        IFunction miFract = new ArithmeticFunction(emaDiff2, emaEmaDiff, ArithmeticOperation.DIV_ZERO);
        IFunction mi = new SumFunction(miFract, sumLength);
        IFunction setup = new ConstantFunction(setupLevel);
        IFunction trigger = new ConstantFunction(triggerLevel);

        // The order is sum, trigger, setup, which is the reverse of the order the two levels are
        // validated and read.
        return Arrays.asList(mi, trigger, setup);
    }
}
