/*
 * Toolbar whose compression scale has extra rates: the maximum grows by the number of skip
 * entries, and each rate is mapped down before reaching MetaCompressible.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.ui.MetaCompressible;

import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.BorderFactory;

public class CompressibleToolbar extends MetaCompressible {

    private final int[] skip;

    public CompressibleToolbar(int ... skip) {
        this.skip = skip;
        // Sorted for binarySearch; varargs may be a caller's array, sorted in place.
        Arrays.sort(skip);
        setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    }

    @Override
    public Dimension getCompressedSize(int rate) {
        return super.getCompressedSize(convertRate(rate));
    }

    // Lowers the rate by the number of skipped rates not above it.
    private int convertRate(int rate) {
        // With skip {2, 5}: rate 1 gives 1, rate 3 gives insertion point 1 and maps to 2, rate 5
        // is found at index 1 and maps to 3.
        int i = Arrays.binarySearch(skip, rate);
        if (i < 0)
            i = -i - 1;
        else
            i++;
        return rate - i;
    }

    @Override
    public int getMaximumRate() {
        return super.getMaximumRate() + skip.length;
    }

    @Override
    public void shrink(int rate) {
        super.shrink(convertRate(rate));
    }

}
