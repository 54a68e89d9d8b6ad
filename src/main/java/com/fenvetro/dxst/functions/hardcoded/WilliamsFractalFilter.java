/*
 * Marks fractal bars in a price source. A bar keeps its price when sequenceCount bars exist on
 * both sides and it forms an upper or lower fractal, as chosen by operation; otherwise it is NaN.
 * Each side accepts three patterns: ideal, with strictly lower or higher neighbours on both sides;
 * flat, where a run of equal bars ends at the index; and waved, where equal bars recur every
 * sequenceCount bars to the right. The private trend checks compare neighbours with the bar's
 * value, and the pattern checks combine them.
 */
package com.fenvetro.dxst.functions.hardcoded;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Collection;
import java.util.Collections;

public class WilliamsFractalFilter extends AbstractCachingFunction {

    private final PriceSourceFunction priceSource;
    private final int sequenceCount;
    private final FractalOperation operation;

    public WilliamsFractalFilter(PriceSourceFunction priceSource, int sequenceCount, FractalOperation operation) {
        super();
        this.priceSource = priceSource;
        this.sequenceCount = sequenceCount;
        this.operation = operation;
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        return Collections.<IFunction>singletonList(priceSource);
    }

    @Override
    protected double getValueInternal(int index) {
        // The last sequenceCount bars stay NaN until later bars arrive, because their right side
        // cannot be checked yet.
        boolean isFractal = (index - sequenceCount) >= 0 && (index + sequenceCount) < priceSource.getDataLength();
        isFractal = isFractal && (
                (FractalOperation.UP == operation &&
                        (    isUpperIdealFractal(index) ||
                                isUpperNonIdealFlatFractal(index) ||
                                isUpperNonIdealWavedFractal(index)
                        )
                ) ||
                        (FractalOperation.DOWN == operation &&
                                (    isLowerIdealFractal(index) ||
                                        isLowerNonIdealFlatFractal(index) ||
                                        isLowerNonIdealWavedFractal(index)
                                ))
        );

        return isFractal ? priceSource.calculateAt(index) : Double.NaN;
    }

    @Override
    protected int dataChangedInternalHook(Changes changes) {
        // A bar's result depends on up to sequenceCount later bars. So a change at 10 with
        // sequenceCount 2 recomputes from 8, clamped at 0.
        return Math.max(0, changes.getFirstIndexChanged() - sequenceCount);
    }

    /**
     * True when each of the sequenceCount bars before index is a number strictly below its value;
     * false when fewer bars exist.
     */
    private boolean hasUpperRaisingTrend(int index) {
        double value = priceSource.calculateAt(index);
        for (int i = index - sequenceCount; i < index && i >= 0; i++) {
            double prev = priceSource.calculateAt(i);
            if (Double.isNaN(prev) || (Double.compare(prev, value) >= 0)) {
                return false;
            }
        }
        return (index - sequenceCount) >= 0;
    }

    /**
     * Bars after index must be strictly below its value. Bars past the data end are not checked,
     * so near the end fewer bars are needed.
     */
    private boolean hasUpperFallingTrend(int index) {
        double value = priceSource.calculateAt(index);
        for (int i = index + 1; i <= index + sequenceCount && i < priceSource.getDataLength(); i++) {
            double next = priceSource.calculateAt(i);
            if (Double.isNaN(next) || (Double.compare(next, value) >= 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The sequenceCount bars after index must be numbers strictly above its value.
     */
    private boolean hasLowerRaisingTrend(int index) {
        double value = priceSource.calculateAt(index);
        for (int i = index + 1; i <= index + sequenceCount; i++) {
            double next = priceSource.calculateAt(i);
            if (Double.isNaN(next) || (Double.compare(next, value) <= 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The sequenceCount bars before index must be numbers strictly above its value.
     */
    private boolean hasLowerFallingTrend(int index) {
        double value = priceSource.calculateAt(index);
        for (int i = index - sequenceCount; i < index; i++) {
            double prev = priceSource.calculateAt(i);
            if (Double.isNaN(prev) || (Double.compare(prev, value) <= 0)) {
                return false;
            }
        }
        return true;
    }

    private boolean isUpperIdealFractal(int index) {
        return hasUpperRaisingTrend(index) && hasUpperFallingTrend(index);
    }

    private boolean isLowerIdealFractal(int index) {
        return hasLowerFallingTrend(index) && hasLowerRaisingTrend(index);
    }

    /**
     * Walks left over bars equal to the value; the first strictly lower bar ends the plateau, and
     * the rising trend must end at the plateau's first bar. Example with sequenceCount 2 and
     * prices 1, 2, 5, 5, 3, 2: index 3 passes, while index 2 fails every pattern because bar 3 is
     * not below it.
     */
    private boolean isUpperNonIdealFlatFractal(int index) {
        if (!hasUpperFallingTrend(index)) {
            return false;
        }
        double value = priceSource.calculateAt(index);
        for (int i = index - 1; i >= 0; i--) {
            double prev = priceSource.calculateAt(i);
            if (Double.isNaN(prev) || (Double.compare(prev, value) > 0)) {
                return false;
            }

            if (Double.compare(prev, value) < 0) {
                return hasUpperRaisingTrend(i + 1);
            }
        }
        return false;
    }

    /**
     * Mirrors the upper flat check, skipping equal bars leftward until a strictly higher one.
     */
    private boolean isLowerNonIdealFlatFractal(int index) {
        if (!hasLowerRaisingTrend(index)) {
            return false;
        }
        double value = priceSource.calculateAt(index);
        for (int i = index - 1; i >= 0; i--) {
            double prev = priceSource.calculateAt(i);
            if (Double.isNaN(prev) || (Double.compare(prev, value) < 0)) {
                return false;
            }

            if (Double.compare(prev, value) > 0) {
                return hasLowerFallingTrend(i + 1);
            }
        }
        return false;
    }

    /**
     * Scans right in steps of sequenceCount. Bars inside a step must be strictly below the value;
     * a step end equal to it continues the scan, and a lower one ends it with a falling check from
     * the step start. Example with sequenceCount 2 and prices 1, 2, 5, 4, 5, 3, 2: index 2
     * continues at bar 4, then bar 6 is lower, and bars 5 and 6 fall below bar 4's 5.
     */
    private boolean isUpperNonIdealWavedFractal(int index) {
        if (!hasUpperRaisingTrend(index)) {
            return false;
        }
        double value = priceSource.calculateAt(index);
        for (int i = index; (i + sequenceCount) < priceSource.getDataLength(); i = i + sequenceCount) {
            for (int j = i + 1; j < (i + sequenceCount); j++) {
                double next = priceSource.calculateAt(j);
                if (Double.isNaN(next) || (Double.compare(next, value) >= 0)) {
                    return false;
                }
            }

            double nextByOffset = priceSource.calculateAt(i + sequenceCount);
            if (Double.isNaN(nextByOffset) || (Double.compare(nextByOffset, value) > 0)) {
                return false;
            }
            if (Double.compare(nextByOffset, value) < 0) {
                return hasUpperFallingTrend(i);
            }
        }
        return false;
    }

    /**
     * Mirrors the upper waved check with the comparisons reversed.
     */
    private boolean isLowerNonIdealWavedFractal(int index) {
        if (!hasLowerFallingTrend(index)) {
            return false;
        }
        double value = priceSource.calculateAt(index);
        for (int i = index; (i + sequenceCount) < priceSource.getDataLength(); i = i + sequenceCount) {
            for (int j = i + 1; j < (i + sequenceCount); j++) {
                double next = priceSource.calculateAt(j);
                if (Double.isNaN(next) || (Double.compare(next, value) <= 0)) {
                    return false;
                }
            }

            double nextByOffset = priceSource.calculateAt(i + sequenceCount);
            if (Double.isNaN(nextByOffset) || (Double.compare(nextByOffset, value) < 0)) {
                return false;
            }
            if (Double.compare(nextByOffset, value) > 0) {
                return hasLowerRaisingTrend(i);
            }
        }
        return false;
    }
}
