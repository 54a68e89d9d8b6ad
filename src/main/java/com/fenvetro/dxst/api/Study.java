/*
 * Holds one study's line functions, the index view they read from, and sizes derived from the
 * function tree: past offset, prefetch size and expansion size. The public create instantiates a
 * StudyBuilder by reflection and builds its functions on a fresh DataItemsView. It then delegates
 * to the package-level create, which validates the inputs and computes the past offset.
 * setCalculationOffset later shifts that shared view, which re-indexes every line at once.
 */
package com.fenvetro.dxst.api;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static java.lang.Math.max;

/**
 * Calculates a set of functions and assembles results set (lines)
 */
public class Study {

    private final List<IFunction> lineFunctions;
    /**
     * Shared by all line functions, because they were built on it, so shifting it moves them all
     * together.
     */
    private final DataItemsView dataItems;

    /**
     * Largest total past offset over the line functions, as computed by getOverallPastOffset.
     */
    private final int pastOffset;
    private final int expansionSize;
    private final int prefetchSize;
    private final AggregationTypeEnum aggregationType;
    private final boolean onlyLastAggregatedPeriod;


    private Study(List<IFunction> lineFunctions, DataItemsView dataItems, int pastOffset, int expansionSize,
                  int prefetchSize, AggregationTypeEnum aggregationType, boolean onlyLastAggregatedPeriod)
    {
        this.lineFunctions = lineFunctions;
        this.pastOffset = pastOffset;
        this.expansionSize = expansionSize;
        this.prefetchSize = prefetchSize;
        this.dataItems = dataItems;
        this.aggregationType = aggregationType;
        this.onlyLastAggregatedPeriod = onlyLastAggregatedPeriod;
    }

    static Study create(List<IFunction> lineFunctions, DataItemsView dataItems, int expansionSize, int prefetchSize,
                        AggregationTypeEnum aggregationType, boolean onlyLastAggregatedPeriod)
    {
        if (lineFunctions.isEmpty()) {
            throw new IllegalArgumentException("Collection of functions is empty!");
        }
        if (dataItems == null) {
            throw new NullPointerException("null data items");
        }
        int pastOffset = maxValue(lineFunctions, Study::getOverallPastOffset);
        // Negative expansion sizes become 0, while prefetchSize is kept as given.
        return new Study(lineFunctions, dataItems, pastOffset, max(0, expansionSize),
                prefetchSize, aggregationType, onlyLastAggregatedPeriod);
    }

    private static int maxValue(List<IFunction> functions, Function<IFunction, Integer> calculator) {
        // The list is known to be non-empty here, so MIN_VALUE is always replaced by a real value.
        Integer max = Integer.MIN_VALUE;
        for (IFunction f : functions) {
            Integer value = calculator.apply(f);
            if (max < value) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Adds a function's own offset to the longest chain below it. For example, own offset 2 over
     * children whose chains total 10 and 15 gives 17.
     */
    private static int getOverallPastOffset(IFunction function) {
        int ownPastOffset = function.getOwnPastOffset();
        int maxChildPastOffset = 0;
        for (IFunction func : function.getChildFunctions()) {
            int srcPastOffset = getOverallPastOffset(func);
            if (maxChildPastOffset < srcPastOffset) {
                maxChildPastOffset = srcPastOffset;
            }
        }
        return ownPastOffset + maxChildPastOffset;
    }

    /**
     * Takes the single largest prefetch size found anywhere in the tree rather than summing along
     * chains. An empty collection gives 0.
     */
    private static int getOverallPrefetch(Collection<IFunction> functions) {
        int prefetch = 0;
        for (IFunction function : functions) {
            prefetch = max(getOverallPrefetch(function.getChildFunctions()),
                    max(function.getPrefetchSize(), prefetch));
        }
        return prefetch;
    }

    public static Study create(Class<? extends StudyBuilder> studyClass, TradeDataHolder dataItems,
                               Map<String, Object> params)
            throws ReflectiveOperationException
    {
        // Requires an accessible no-argument constructor on the builder class; otherwise a
        // ReflectiveOperationException propagates.
        StudyBuilder builder = studyClass.newInstance();
        // The view is created before the functions so that each function holds it, which lets
        // setCalculationOffset re-index them later.
        DataItemsView dataItemsView = new DataItemsView(dataItems);
        List<IFunction> functions = builder.buildStudy(dataItemsView, params);
        AggregationTypeEnum aggregationType = builder.getAggregationType(params);
        return create(functions, dataItemsView, builder.getExpansionSize(params), getOverallPrefetch(functions),
                aggregationType, builder.isOnlyLastAggregatedPeriod(params));
    }

    public int getPastOffset() {
        return pastOffset;
    }

    public int getExpansionSize() {
        return expansionSize;
    }

    public int getPrefetchSize() {
        return prefetchSize;
    }

    public AggregationTypeEnum getAggregationType() {
        return aggregationType;
    }

    public boolean isOnlyLastAggregatedPeriod() {
        return onlyLastAggregatedPeriod;
    }

    public int getLinesNumber() {
        return lineFunctions.size();
    }

    public IFunction getLine(int index) {
        return lineFunctions.get(index);
    }

    public void setCalculationOffset(int offset) {
        dataItems.setOffset(offset);
    }
}
