/*
 * Contract for chart colours: a fixed palette read by index and grouped, plus a custom colour set
 * replaced by a setter.
 */
package com.fenvetro.dxchartpro.chart.palette;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface ChartPalette {

    ChartColor getColor(int index);

    int getPaletteSize();

    int getPaletteGroupSize();

    void setCustomColors(@Nonnull Collection<ChartColor> colors);

    ChartColor getCustomColor(int index);

    int getCustomPaletteSize();

}
