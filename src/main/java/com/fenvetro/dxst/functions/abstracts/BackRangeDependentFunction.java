/*
 * Computes each bar from a window of the latest length values of one source function, leaving the
 * reduction of that window to subclasses through processRange. getValueInternal fills a reused
 * buffer oldest first and hands it over. The source is the only child, so change notifications
 * reach it, and getOwnPastOffset reports the length - 1 earlier bars each value needs.
 */
package com.fenvetro.dxst.functions.abstracts;

import com.fenvetro.dxst.api.IFunction;

import java.util.Arrays;
import java.util.Collection;

public abstract class BackRangeDependentFunction extends AbstractCachingFunction {
    private IFunction srcFunc;
    private int length;
    private final boolean considerPartlyNaNArrays;
    private double[] srcLatestValues;

    public BackRangeDependentFunction(IFunction srcFunc, int length, boolean considerPartlyNaNArrays) {
        setLength(length);
        this.srcFunc = srcFunc;
        this.considerPartlyNaNArrays = considerPartlyNaNArrays;
    }

    public BackRangeDependentFunction(IFunction srcFunc, int length) {
        this(srcFunc, length, false);
    }

    protected int getLength() {
        return length;
    }

    protected void setLength(int length) {
        if (length <= 0) {
            throw new IllegalArgumentException("Illegal back range length (" + length
                    + "). Should be non-zero positive.");
        }
        this.length = length;
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        return Arrays.asList(srcFunc);
    }

    @Override
    public int getOwnPastOffset() {
        return length - 1;
    }

    protected abstract double processRange(double[] values);

    @Override
    public double getValueInternal(int index) {
        if (index < length - 1) {
            return Double.NaN;
        }

        // The buffer is reused across calls and rebuilt only when setLength changed the size, so
        // processRange gets an array that the next call overwrites.
        if (srcLatestValues == null || srcLatestValues.length != length) {
            srcLatestValues = new double[length];
        }

        for (int i = 0; i < length; i++) {
            // Window indexes run from index + 1 - length to index: with length 3 and index 5 they
            // are 3, 4 and 5. A NaN ends the window early unless partly-NaN windows are allowed.
            double v = srcFunc.calculateAt(index + 1 - length + i);
            if (!considerPartlyNaNArrays && Double.isNaN(v)) {
                return Double.NaN;
            }
            srcLatestValues[i] = v;
        }

        return processRange(srcLatestValues);
    }

}
