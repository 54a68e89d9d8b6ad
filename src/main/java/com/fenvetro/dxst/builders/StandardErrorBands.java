/*
 * Builds three lines from one price field: a middle line that is a simple moving average
 * (smLength) of a linear regression curve (linRegLength), and two bands that add a multiple of the
 * equally smoothed standard error of estimation to it. The static helpers rebuild a complete
 * function tree on every call, so the middle line is built three times and no node is shared
 * between the lines. constructFunctionsArray reads the parameters checked by validateParameters,
 * and getExpansionSize reuses the same displace value.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.LinearRegressionCurveFunction;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.StandardErrorOfEstimationFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Displays two lines above and below a curve fitted by Linear Regression.
 * The middle line is a simple moving average of the Linear Regression curve; the bands are placed
 * the given number of smoothed Standard Errors of estimation above and below it.
 */
public class StandardErrorBands extends StudyBuilder {
    /**
     * Parameter keys: linRegLength and smLength are read as Integer, numDevUp and numDevDown as
     * Double.
     */
    private static final String LIN_REG_PARAMETER = "linRegLength";
    private static final String SM_LENGTH_PARAMETER = "smLength";
    private static final String NUM_DEV_UP_PARAMETER = "numDevUp";
    private static final String NUM_DEV_DOWN_PARAMETER = "numDevDown";

    private static IFunction constructMainFunction(final TradeDataHolder data, final PriceFieldEnum priceField, final int smLength,
                                                   final int linRegLength) {
        final LinearRegressionCurveFunction lrc = new LinearRegressionCurveFunction(new PriceSourceFunction(data, priceField),
                linRegLength);
        return new MovingAverageSimple(lrc, smLength);
    }

    /**
     * Returns main + numDev * see, where see is the standard error over linRegLength smoothed by
     * the same smLength average as the main line; with main 100, see 2 and numDev 1.5 the band is
     * at 103.
     */
    private static IFunction constructBandFunction(final TradeDataHolder data, final PriceFieldEnum priceField, final int smLength,
                                                   final int linRegLength, final double numDev){
        final IFunction mainFunction = constructMainFunction(data, priceField, smLength, linRegLength);
        final IFunction see = new MovingAverageSimple(new StandardErrorOfEstimationFunction(new PriceSourceFunction(data, priceField),
                linRegLength), smLength);
        return new ArithmeticFunction(new ArithmeticFunction(see, new ConstantFunction(numDev),
                ArithmeticOperation.MULT), mainFunction, ArithmeticOperation.PLUS);
    }

    @Override
    protected void validateParameters(final Map<String, Object> params) {
        validatePriceField(params);
        validateInteger(params, LIN_REG_PARAMETER);
        validateInteger(params, SM_LENGTH_PARAMETER);
        validateDisplace(params);
        validateDouble(params, NUM_DEV_UP_PARAMETER);
        validateDouble(params, NUM_DEV_DOWN_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(final TradeDataHolder data, final Map<String, Object> params) {
        final PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");
        final int linRegLength = (Integer) params.get(LIN_REG_PARAMETER);
        final int smLength = (Integer) params.get(SM_LENGTH_PARAMETER);
        final int displace = (Integer) params.get("displace");
        final double numDevUp = (Double) params.get(NUM_DEV_UP_PARAMETER);
        final double numDevDown = (Double) params.get(NUM_DEV_DOWN_PARAMETER);

        // Lines are returned in the order lower band, middle, upper band, each displaced by the
        // same amount; because numDevDown is added exactly like numDevUp, the lower band lies
        // below the middle only for a negative numDevDown, e.g. -2 with see 2 puts it at 96 under
        // a middle of 100.
        return Arrays.asList(new DisplacementFunction(constructBandFunction(data, priceField, smLength, linRegLength, numDevDown), displace),
                new DisplacementFunction(constructMainFunction(data, priceField, smLength, linRegLength), displace),
                new DisplacementFunction(constructBandFunction(data, priceField, smLength, linRegLength, numDevUp), displace));
    }

    @Override
    public int getExpansionSize(final Map<String, Object> params) {
        // Returns the negated shift, so displace -5 gives 5 and displace 3 gives -3.
        final int displace = (Integer) params.get("displace");
        return -displace;
    }
}
