/*
 * Computes the Parabolic SAR from high and low functions, one bar at a time in index order.
 * Running state in extreme and factor carries from each bar to the next. The extrema list records
 * every trend reversal, so after a data change dataChangedInternalHook can trim it, restore that
 * state at the last surviving reversal and restart from the bar after it. Index 0 seeds an
 * uptrend; each later bar reads the previous SAR from the cache and either continues or reverses
 * the trend.
 */
package com.fenvetro.dxst.functions.hardcoded;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ParabolicSarFunction extends AbstractCachingFunction {

    /**
     * A trend reversal: the bar index, the SAR set at that bar, and isMaximum, which is true when
     * the new trend is down.
     */
    private static class Extremum {

        private final double value;
        private final boolean isMaximum;
        /**
         * Not final because it is shifted left when bars are removed from the left.
         */
        private int index;

        public Extremum(int index, double value, boolean isMaximum) {
            this.index = index;
            this.value = value;
            this.isMaximum = isMaximum;
        }
    }

    private final double factorInc, maxFactor;
    private final List<Extremum> extrema = new ArrayList<Extremum>();
    private final IFunction highFunc, lowFunc;

    // calculation data
    private double extreme;

    /**
     * Acceleration factor: starts at factorInc, grows by factorInc on each new extreme up to
     * maxFactor, and resets on reversal.
     */
    private double factor;


    public ParabolicSarFunction(IFunction highFunc, IFunction lowFunc, double step, double maxStep) {
        super();
        this.highFunc = highFunc;
        this.lowFunc = lowFunc;
        this.factorInc = step;
        this.maxFactor = maxStep;
        this.factor = factorInc;
    }


    @Override
    public Collection<IFunction> getChildFunctions() {
        return Arrays.asList(highFunc, lowFunc);
    }

    @Override
    public int getOwnPastOffset() {
        // Each value needs the SAR of the bar before it.
        return 1;
    }

    @Override
    protected int dataChangedInternalHook(Changes changes) {
        // update indexes affected by bars removed from the left
        int removed = changes.getRemovedFromLeft();
        int firstChangedIndex = changes.getFirstIndexChanged();
        // Reversals in removed bars are dropped, and the rest shift so they stay aligned with the
        // trimmed cache. Example: with 3 bars removed, a reversal at 5 moves to 2.
        if (removed > 0 && !extrema.isEmpty()) {
            Iterator<Extremum> it = extrema.iterator();
            while (it.hasNext()) {
                Extremum ex = it.next();
                if (ex.index < removed) {
                    it.remove();
                } else {
                    ex.index -= removed;
                }
            }
        }

        // remove from the end changed ones
        ListIterator<Extremum> it = extrema.listIterator(extrema.size());
        // Extrema are appended in ascending index order, so scanning from the end can stop at the
        // first one before the change.
        while (it.hasPrevious()) {
            Extremum ex = it.previous();
            if (ex.index >= firstChangedIndex) {
                it.remove();
            } else {
                break;
            }
        }

        // now deduce the point from which we start recalculation
        int recalculateIndex = 0;
        // With no reversal left, returning 0 restarts from index 0, which reseeds all state.
        if (!extrema.isEmpty()) {
            Extremum ex = extrema.get(extrema.size() - 1);
            recalculateIndex = ex.index + 1;
            // This restores the reversal bar's low (downtrend) or high (uptrend) as the running extreme.
            this.extreme = ex.isMaximum ? lowFunc.calculateAt(ex.index) : highFunc.calculateAt(ex.index);
            this.factor = factorInc;
        }

        return recalculateIndex;
    }

    @Override
    public double getValueInternal(int index) {
        if (index == 0) {
            this.extreme = highFunc.calculateAt(0);
            extrema.clear();
            extrema.add(new Extremum(0, lowFunc.calculateAt(0), false));
            return lowFunc.calculateAt(0);
        } else {
            Extremum ex = extrema.get(extrema.size() - 1);
            boolean downtrend = ex.isMaximum;
            // The base class fills the cache in index order, so this returns the stored value for
            // the previous bar. A NaN there falls back to the SAR recorded at the last reversal.
            double v = calculateAt(index - 1);
            double previousSAR = Double.isNaN(v) ? ex.value : v;

            double currentHigh = highFunc.calculateAt(index);
            double currentLow = lowFunc.calculateAt(index);
            // A NaN bar yields NaN and leaves extreme, factor and extrema untouched.
            if (Double.isNaN(currentHigh) || Double.isNaN(currentLow)) {
                return Double.NaN;
            } else {
                double currentSAR;
                boolean wasDowntrend = downtrend;

                if (downtrend) {
                    // has a reversal happened?
                    if (previousSAR < currentHigh) {
                        downtrend = false;
                        currentSAR = extreme;
                        extrema.add(new Extremum(index, extreme, downtrend));
                        extreme = currentHigh;
                        factor = factorInc;
                    } else {
                        // update extremum
                        if (currentLow < extreme) {
                            extreme = currentLow;
                            factor = Math.min(factor + factorInc, maxFactor);
                        }
                        // Example: previous SAR 10, extreme 8 and factor 0.02 give 9.96; a current
                        // high of 10.5 would raise it to 10.5.
                        currentSAR = Math.max(
                                currentHigh, previousSAR + factor * (extreme - previousSAR)
                        );
                    }
                } else {
                    // has a reversal happened?
                    if (previousSAR > currentLow) {
                        downtrend = true;
                        currentSAR = extreme;
                        extrema.add(new Extremum(index, extreme, downtrend));
                        extreme = currentLow;
                        factor = factorInc;
                    } else {
                        // update extremum
                        if (currentHigh > extreme) {
                            extreme = currentHigh;
                            factor = Math.min(factor + factorInc, maxFactor);
                        }
                        currentSAR = Math.min(
                                currentLow, previousSAR + factor * (extreme - previousSAR)
                        );
                    }
                }

                return currentSAR;
            }
        }
    }
}
