/*
 * Computes an RSI whose period varies bar by bar. The dynamicLength function gives the period at
 * each index, which is truncated to an int and clamped into [lowerLimit, upperLimit]. The RSI for
 * that period is taken from rsiCache or built once with CommonFunctions.constructRSI. Every RSI
 * created so far is listed by getChildFunctions, so data changes propagate to them and their
 * caches follow the same data.
 */
package com.fenvetro.dxst.functions.hardcoded;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DynamicMomentumIndexFunction extends AbstractCachingFunction {

    private final PriceSourceFunction priceSourceFunction;
    private final IFunction dynamicLength;
    private final AverageTypeEnum averageType;
    private final int lowerLimit, upperLimit;
    private final Map<Integer, IFunction> rsiCache;

    public DynamicMomentumIndexFunction(PriceSourceFunction priceSourceFunction,
                                        IFunction dynamicLength, int lowerLimit, int upperLimit, AverageTypeEnum averageType) {
        super();
        this.priceSourceFunction = priceSourceFunction;
        this.dynamicLength = dynamicLength;
        this.upperLimit = upperLimit;
        this.lowerLimit = lowerLimit;
        this.averageType = averageType;
        // Sized from the width of the clamp range.
        this.rsiCache = new HashMap<>(Math.abs(upperLimit - lowerLimit));
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        Collection<IFunction> children = new ArrayList<>(rsiCache.size() + 2);
        children.addAll(rsiCache.values());
        children.add(priceSourceFunction);
        children.add(dynamicLength);
        return children;
    }

    @Override
    protected double getValueInternal(int index) {
        // The cast truncates toward zero, so 7.9 becomes 7; with limits 5 and 30, a value of 40
        // becomes 30 and 3.2 becomes 5.
        int length = (int) dynamicLength.calculateAt(index);

        if (length < lowerLimit) {
            length = lowerLimit;
        } else if (length > upperLimit) {
            length = upperLimit;
        }

        IFunction rsi = rsiCache.get(length);
        if (rsi == null) {
            rsi = CommonFunctions.constructRSI(priceSourceFunction, length, averageType);
            rsiCache.put(length, rsi);
        }

        return rsi.calculateAt(index);
    }
}
