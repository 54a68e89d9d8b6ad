/*
 * Fits one least-squares line through every value of the price source, with the bar index as x,
 * and returns a + b * index for each bar. The coefficients are computed on first use after a data
 * change and shared by all bars.
 */
package com.fenvetro.dxst.functions.hardcoded;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

public class LinearRegressionFunction extends AbstractCachingFunction {
    private final PriceSourceFunction srcFunc;
    private double b;

    private double a;

    public LinearRegressionFunction(PriceSourceFunction srcFunc) {
        super();
        this.srcFunc = srcFunc;
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        return Arrays.asList(srcFunc);
    }

    @Override
    protected int dataChangedInternalHook(Changes changes) {
        a = Double.NaN;
        b = Double.NaN;
        return 0;
    }

    @Override
    public double getValueInternal(int index) {
        if (Double.isNaN(a) || Double.isNaN(b)) {
            calculateCoefficients();
        }
        return a + b * index;
    }

    private void calculateCoefficients() {
        // Calculate required sums
        int n = srcFunc.getDataLength();
        double sumX = 0, sumY = 0, sumXY = 0, sumXX = 0;
        for (int i = 0; i < srcFunc.getDataLength(); i++) {
            double price = srcFunc.calculateAt(i);
            sumX += i;
            sumY += price;
            sumXY += i * price;
            // Example: prices 1, 3, 5 give n 3, sumX 3, sumY 9, sumXY 13 and sumXX 5, so b = 12 /
            // 6 = 2 and a = 1.
            sumXX += (double) i * i;
        }

        b = (n * sumXY - sumX * sumY) / (n * sumXX - sumX * sumX);
        a = (sumY - b * sumX) / n;
    }
}
