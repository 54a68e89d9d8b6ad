/*
 * Builds the Inertia line as a linear regression curve, over regressionLength bars, of the
 * relative volatility index over rviLength bars. It returns that line together with a constant 50
 * reference line.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.LinearRegressionCurveFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The <code>Inertia</code> class represents Inertia study.
 *
 *
 * Definition IFunction. Inertia = LinRegression(RVI, regressionLength).
 */
public class Inertia extends StudyBuilder {
    private static final String RVI_LENGTH = "rviLength";
    private static final String REGRESSION_LENGTH = "regressionLength";
    /**
     * One static instance is placed in every list this builder returns, rather than a new constant
     * for each build.
     */
    private static final ConstantFunction C_50 = new ConstantFunction(50);

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validateInteger(parameters, RVI_LENGTH);
        validateInteger(parameters, REGRESSION_LENGTH);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder dataHolder, Map<String, Object> parameters) {
        int regressionLength = (int) parameters.get(REGRESSION_LENGTH);
        int rviLength = (int) parameters.get(RVI_LENGTH);

        IFunction inertia = constructInertia(dataHolder, regressionLength, rviLength);
        return Arrays.asList(inertia, C_50);
    }

    private IFunction constructInertia(TradeDataHolder dataHolder, int regressionLength, int rviLength) {
        // RVI comes from the static builder in RelativeVolatilityIndex, so this line shares that
        // study's definition.
        IFunction RVI = RelativeVolatilityIndex.constructRVI(dataHolder, rviLength);
        return new LinearRegressionCurveFunction(RVI, regressionLength);
    }
}
