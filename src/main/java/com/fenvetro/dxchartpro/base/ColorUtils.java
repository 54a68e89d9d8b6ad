package com.fenvetro.dxchartpro.base;

import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.ui.Colors;

import java.awt.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Finds the base palette color (the first palette group) that stands out most from the given
     * color, by the difference in brightness.
     *
     * @param settings the chart settings the color belongs to
     * @param color    a chart color, usually the background
     */
    public static ChartColor calculateOppositeColor(ChartSettings settings, ChartColor color, ChartPalette palette) {
        double brightness = getBrightness(Colors.getColor(color));
        ChartColor result = null;
        // Starting at -1 lets the first candidate win even at difference 0. The result is null
        // only when the palette is empty.
        double bestDifference = -1;
        // Only the first group is searched, e.g. 30 colors in groups of 10 give 10 candidates. At
        // least one color is tried even for a group size of 0.
        int count = Math.min(palette.getPaletteSize(), Math.max(1, palette.getPaletteGroupSize()));
        for (int i = 0; i < count; i++) {
            ChartColor candidate = palette.getColor(i);
            double difference = Math.abs(getBrightness(Colors.getColor(candidate)) - brightness);
            // A strict comparison, so on a tie the earlier color is kept.
            if (difference > bestDifference) {
                bestDifference = difference;
                result = candidate;
            }
        }
        return result;
    }

    private static double getBrightness(Color c) {
        // Weighted brightness from 0 to 255, e.g. white 255 and pure red 76.2.
        return 0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue();
    }
}
