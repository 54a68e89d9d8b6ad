/*
 * Holds fastK on bars where range is positive and otherwise repeats its own previous value, seeded
 * with 0 at the offset bar.
 */
package com.fenvetro.dxst.functions.hardcoded;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

public class SchaffTrendFrac extends AbstractCachingFunction {

    private final IFunction range;
    private final IFunction fastK;
    private final int offset;

    public SchaffTrendFrac(IFunction range, IFunction fastK, int offset) {
        super();
        this.range = range;
        this.fastK = fastK;
        this.offset = offset;
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        return Arrays.asList(range, fastK);
    }

    @Override
    protected double getValueInternal(int index) {
        // A NaN range fails this test. Example with offset 2 and a non-positive range: index 1
        // gives NaN, index 2 gives 0, and index 3 repeats index 2's value.
        if (range.calculateAt(index) > 0) {
            return fastK.calculateAt(index);
        } else if (index > offset) {
            return calculateAt(index - 1);
        } else if (index == offset && index >= 0) {
            return 0d;
        } else {
            return Double.NaN;
        }
    }
}
