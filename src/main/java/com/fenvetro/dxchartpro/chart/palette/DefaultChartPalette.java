/*
 * Takes a snapshot of any ChartPalette. Its group size, main colors and custom colors are read
 * once in the private constructor behind valueOf, so later changes to the source's color lists do
 * not show up here.
 */
package com.fenvetro.dxchartpro.chart.palette;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class DefaultChartPalette extends AbstractChartPalette {

    private final List<ChartColor> colors;
    private final int paletteGroupSize;

    public static DefaultChartPalette valueOf(@Nonnull ChartPalette chartPalette) {
        return new DefaultChartPalette(chartPalette);
    }

    private DefaultChartPalette(@Nonnull ChartPalette chartPalette) {
        paletteGroupSize = chartPalette.getPaletteGroupSize();
        // getPaletteSize is called again on every loop pass, so the source needs to keep a stable
        // size while it is being copied.
        colors = new ArrayList<>(chartPalette.getPaletteSize());
        for (int i = 0; i < chartPalette.getPaletteSize(); i++) {
            colors.add(chartPalette.getColor(i));
        }

        this.customColors.clear();
        // Custom colors are copied in source order, without the duplicate filtering that
        // setCustomColors applies.
        for (int i = 0; i < chartPalette.getCustomPaletteSize(); i++) {
            customColors.add(chartPalette.getCustomColor(i));
        }
    }

    @Override
    public ChartColor getColor(int index) {
        return colors.get(index);
    }

    @Override
    public int getPaletteSize() {
        return colors.size();
    }

    @Override
    public int getPaletteGroupSize() {
        return paletteGroupSize;
    }
}
