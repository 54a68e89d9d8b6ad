/*
 * Builds a study around a dynamic length derived from price volatility. The standard deviation of
 * the "price" series, divided by a simple moving average of that deviation, gives a ratio, and a
 * base length divided by that ratio gives the length. The length is built twice, once wrapped in
 * Floor and once not, and each is clamped to the configured limits by an inner caching function.
 * The outputs are the floored length, the plain length, and the upper and lower limits as constant
 * lines.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.Floor;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.StandardDeviationFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DynamicMomentumIndexDynamicLength extends StudyBuilder {
    private static final String UPPER_LIMIT = "maxDynamicLength";
    private static final String LOWER_LIMIT = "minDynamicLength";
    private static final String STDEV_LENGTH = "stDevLength";
    private static final String AVG_OF_STDEV_LENGTH = "stDevAverageLength";

    private static final String DYMI_LENGTH = "dynamicLength";

    /**
     * Returns std(source, stdevLength) / SMA(std, avgOfStdevLength), using two separate
     * StandardDeviationFunction instances over the same source: one is the numerator and the other
     * feeds the average. If the current deviation is 2 and its average is 1, the ratio is 2.
     */
    private static IFunction constructRatio(IFunction source, int stdevLength, int avgOfStdevLength) {
        IFunction std = new StandardDeviationFunction(source, stdevLength);
        IFunction std2 = new StandardDeviationFunction(source, stdevLength);
        IFunction stdAverage = new MovingAverageSimple(std2, avgOfStdevLength);
        return new ArithmeticFunction(std, stdAverage, ArithmeticOperation.DIV);
    }

    private static IFunction constructDynamicLengthWithFloor(IFunction ratio, int dymiLength) {
        // Divides the constant base length by the ratio and wraps the quotient in Floor. For
        // example, base 14 and ratio 3 give 14/3, about 4.67, before Floor.
        return new Floor(new ArithmeticFunction(new ConstantFunction(dymiLength), ratio, ArithmeticOperation.DIV));
    }

    private static IFunction constructDynamicLength(IFunction ratio, int dymiLength) {
        return new ArithmeticFunction(new ConstantFunction(dymiLength), ratio, ArithmeticOperation.DIV);
    }

    /**
     * This method is public and static, so it can be called without an instance. priceSource is
     * cast to PriceSourceFunction, so passing any other IFunction throws ClassCastException. The
     * clamp constructor takes lowerLimit before upperLimit.
     */
    public static IFunction constructDynamicMomentumIndex(IFunction priceSource, int stdevLength, int avgOfStdevLength, int dymiLength, int lowerLimit, int upperLimit, boolean floor) {
        IFunction ratio = constructRatio(priceSource, stdevLength, avgOfStdevLength);
        if (floor) {
            IFunction dynamicLengthFloor = constructDynamicLengthWithFloor(ratio, dymiLength);
            return new DynamicMomentumIndexDynamicLengthFunction((PriceSourceFunction) priceSource, dynamicLengthFloor, lowerLimit, upperLimit);
        } else {
            IFunction dynamicLength = constructDynamicLength(ratio, dymiLength);
            return new DynamicMomentumIndexDynamicLengthFunction((PriceSourceFunction) priceSource, dynamicLength, lowerLimit, upperLimit);
        }
    }

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validateInteger(parameters, UPPER_LIMIT);
        validateInteger(parameters, LOWER_LIMIT);
        validateInteger(parameters, STDEV_LENGTH);
        validateInteger(parameters, AVG_OF_STDEV_LENGTH);
        validateInteger(parameters, DYMI_LENGTH);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        int stdevLength = (int) parameters.get(STDEV_LENGTH);
        int avgOfStdevLength = (int) parameters.get(AVG_OF_STDEV_LENGTH);
        int dymiLength = (int) parameters.get(DYMI_LENGTH);
        int upperLimit = (int) parameters.get(UPPER_LIMIT);
        int lowerLimit = (int) parameters.get(LOWER_LIMIT);
        PriceFieldEnum priceFieldEnum = (PriceFieldEnum) parameters.get("price");
        IFunction priceSource = new PriceSourceFunction(tradeDataHolder, priceFieldEnum);
        IFunction dmiFloor = constructDynamicMomentumIndex(priceSource, stdevLength, avgOfStdevLength, dymiLength, lowerLimit, upperLimit, true);
        IFunction dmi = constructDynamicMomentumIndex(priceSource, stdevLength, avgOfStdevLength, dymiLength, lowerLimit, upperLimit, false);
        // The output order is floored length, unfloored length, upper-limit constant, lower-limit
        // constant. The same price source instance feeds both dynamic lengths.
        return Arrays.asList(dmiFloor, dmi, new ConstantFunction(upperLimit), new ConstantFunction(lowerLimit));
    }

    /**
     * Wraps a dynamic-length function and returns its value at each index, clamped to the lower
     * and upper limits. Both the price source and the length function are reported as children.
     */
    private static class DynamicMomentumIndexDynamicLengthFunction extends AbstractCachingFunction {
        private final PriceSourceFunction priceSourceFunction;
        private final IFunction dynamicLength;
        private final int upperLimit;
        private final int lowerLimit;

        public DynamicMomentumIndexDynamicLengthFunction(PriceSourceFunction priceSourceFunction, IFunction dynamicLength, int lowerLimit, int upperLimit) {
            this.priceSourceFunction = priceSourceFunction;
            this.dynamicLength = dynamicLength;
            this.upperLimit = upperLimit;
            this.lowerLimit = lowerLimit;
        }

        @Override
        public Collection<IFunction> getChildFunctions() {
            return Arrays.asList(priceSourceFunction, dynamicLength);
        }

        @Override
        protected double getValueInternal(int index) {
            // Clamp the dynamic length into [lowerLimit, upperLimit]
            double length = dynamicLength.calculateAt(index);
            // With limits 5 and 30, a length of 35 becomes 30 and 2.5 becomes 5, while 12.8 passes
            // unchanged. A NaN length fails both comparisons and is returned as NaN.
            if (length < lowerLimit) {
                length = lowerLimit;
            } else if (length > upperLimit) {
                length = upperLimit;
            }
            return length;
        }
    }
}
