/*
 * Base class for palettes that keeps an ordered list of custom colors, replaced as a whole and
 * read by index; subclasses supply the main palette colors.
 */
package com.fenvetro.dxchartpro.chart.palette;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javax.annotation.Nonnull;

public abstract class AbstractChartPalette implements ChartPalette {

    protected final List<ChartColor> customColors = new ArrayList<>();

    public void setCustomColors(@Nonnull Collection<ChartColor> customColors) {
        this.customColors.clear();
        // Duplicates are dropped and the first occurrence is kept, so [A, B, A] becomes [A, B].
        this.customColors.addAll(new LinkedHashSet<>(customColors));
    }

    @Override
    public ChartColor getCustomColor(int index) {
        // An out-of-range index throws IndexOutOfBoundsException.
        return customColors.get(index);
    }

    @Override
    public int getCustomPaletteSize() {
        return customColors.size();
    }
}
