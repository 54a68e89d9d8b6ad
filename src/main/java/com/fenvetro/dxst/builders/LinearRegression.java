/*
 * Builds a single linear regression curve of one price field over length bars and shifts it by the
 * displace parameter. getExpansionSize reports the negated shift.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.LinearRegressionCurveFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The <code>LinearRegression</code> class represents Linear Regression study.
 *
 *
 * The linear regression computes the regression line for a given set of data points.
 */
public class LinearRegression extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validateLength(parameters);
        validateDisplace(parameters);
        validatePriceField(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder dataHolder, Map<String, Object> parameters) {
        int displace = (int) parameters.get("displace");

        // The displacement wraps the finished curve, so the regression itself is computed on
        // unshifted prices.
        IFunction linearRegressionCurve = constructLinearRegressionCurve(dataHolder, parameters);

        return Collections.singletonList(new DisplacementFunction(linearRegressionCurve, displace));
    }

    private IFunction constructLinearRegressionCurve(TradeDataHolder dataHolder, Map<String, Object> parameters) {
        int length = (int) parameters.get("length");
        PriceFieldEnum priceField = (PriceFieldEnum)parameters.get("price");

        IFunction priceSource = new PriceSourceFunction(dataHolder, priceField);

        return new LinearRegressionCurveFunction(priceSource, length);
    }

    @Override
    public int getExpansionSize(Map<String, Object> parameters) {
        int displace = (int) parameters.get("displace");
        // The sign is flipped from displace: a displace of -5 returns 5, while a positive displace
        // such as 3 returns -3.
        return -displace;
    }
}
