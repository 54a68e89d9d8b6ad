package com.fenvetro.dxst.functions.abstracts;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Caches calculated values.<br/>
 * Subclasses must implement their calculation logic over {@code getValueInternal} method.
 */
public abstract class AbstractCachingFunction implements IFunction {

    private final List<Double> values = new ArrayList<>(1000);

    protected AbstractCachingFunction() {
        super();
    }

    @Override
    public double calculateAt(int index) {
        // Negative indexes yield NaN and are never cached, so they cannot grow the list.
        if (index < 0) {
            return Double.NaN;
        }

        /*
			Calculating values upto the requested index
		 */
        int lastCalculatedIndex = values.size() - 1;
        // Values are filled strictly in order, so a subclass may call calculateAt(index - 1) from
        // getValueInternal and get a cached value without deep recursion.
        while (lastCalculatedIndex < index) {
            lastCalculatedIndex++;
            values.add(getValueInternal(lastCalculatedIndex));
        }

        return values.get(index);
    }

    @Override
    public final int dataChanged(Changes changes) {
        // The hook can only move the reset point earlier; a larger hook value is capped by the
        // first changed index.
        int recalcStartIndex = Math.min(changes.getFirstIndexChanged(), dataChangedInternalHook(changes));

        // Children are notified first, and the earliest index any child invalidates also
        // invalidates this cache, since values here are derived from theirs.
        for (IFunction f : getChildFunctions()) {
            int childRecalcStartIndex = f.dataChanged(changes);
            if (childRecalcStartIndex < recalcStartIndex) {
                recalcStartIndex = childRecalcStartIndex;
            }
        }

        // remove forever-past bars
        int removedFromLeft = changes.getRemovedFromLeft();
        // Left removal runs before the tail is cut, so recalcStartIndex is applied to the already
        // shifted positions.
        if (removedFromLeft > 0) {
            if (values.size() > removedFromLeft) {
                values.subList(0, removedFromLeft).clear();
            } else {
                values.clear();
            }
        }

        // clearing all values after invalidated index
        if (values.size() > recalcStartIndex) {
            values.subList(recalcStartIndex, values.size()).clear();
        }

        // Callers treat the returned index as where their own recalculation must begin.
        return recalcStartIndex;
    }

    /**
     * This method will be invoked from {@code dataChanged} method.
     * Default implementation returns changes.getFirstIndexChanged()
     *
     * @param changes description of the data changes
     * @return Index from which caches should be reset.
     * Values greater than {@code changes.getFirstIndexChanged()} have no effect.
     */
    protected int dataChangedInternalHook(Changes changes) {
        return changes.getFirstIndexChanged();
    }

    @Override
    public int getOwnPastOffset() {
        return 0;
    }

    /**
     * Returns a list of all child functions.
     *
     * @return List of all child functions
     */
    @Override
    public abstract Collection<IFunction> getChildFunctions();

    /**
     * Function will call this method to get value at specified index
     *
     * @param index target index
     * @return Value at specified index
     */
    protected abstract double getValueInternal(int index);
}
