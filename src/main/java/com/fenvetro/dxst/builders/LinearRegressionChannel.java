/*
 * Draws a linear regression line through the chosen price with a channel on each side.
 * constructLRChannel builds one side: it takes the largest absolute gap between the regression and
 * the price, as reported by HighestAllFunction, scales it by width percent, and adds it to or
 * subtracts it from the regression. No length is read, so the regression comes solely from
 * LinearRegressionFunction. The list order is lower channel, regression line, upper channel.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.AbsFunction;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.HighestAllFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.hardcoded.LinearRegressionFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The <code>LinearRegressionChannel</code> class represents Linear Regression Channel study.
 */
public class LinearRegressionChannel extends StudyBuilder {
    private static final String WIDTH_PARAMETER = "width";

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
        validateDouble(parameters, WIDTH_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder dataHolder, Map<String, Object> parameters) {
        double width = (double) parameters.get(WIDTH_PARAMETER);
        PriceFieldEnum priceField = (PriceFieldEnum) parameters.get("price");

        PriceSourceFunction priceSource = new PriceSourceFunction(dataHolder, priceField);

        IFunction upperChannel = constructLRChannel(priceSource, ArithmeticOperation.PLUS, width);
        IFunction lowerChannel = constructLRChannel(priceSource, ArithmeticOperation.MINUS, width);

        // The middle line gets its own price source and regression instance, apart from those
        // inside either channel.
        return Arrays.asList(
            lowerChannel,
            new LinearRegressionFunction(new PriceSourceFunction(dataHolder, priceField)),
            upperChannel);
    }

    private IFunction constructLRChannel(PriceSourceFunction priceSource, ArithmeticOperation operation, double width) {
        IFunction linearRegression = new LinearRegressionFunction(priceSource);
        IFunction linearRegressionMinusPriceAbs = new AbsFunction(new ArithmeticFunction(linearRegression, priceSource, ArithmeticOperation.MINUS));
        IFunction highest = new HighestAllFunction(linearRegressionMinusPriceAbs);
        // Width is a percentage: a largest gap of 4 and a width of 50 give 4 * 0.5 = 2, so a
        // regression value of 100 yields 102 above and 98 below.
        IFunction channel = new ArithmeticFunction(highest, new ConstantFunction(width / 100d), ArithmeticOperation.MULT);
        // A fresh regression node is the base here, distinct from the one used to measure the gap;
        // operation is PLUS for the upper side and MINUS for the lower.
        return new ArithmeticFunction(new LinearRegressionFunction(priceSource), channel, operation);
    }
}
