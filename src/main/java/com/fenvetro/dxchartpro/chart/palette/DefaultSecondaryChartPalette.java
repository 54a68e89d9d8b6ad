/*
 * Builds a 14-color palette made of two groups of seven shades. The first group is shades of the
 * chart background color, with brightness scaled from 100% to 160% of its own value. The second
 * group is grays running from white down to 40% brightness. Hue and saturation of each base color
 * stay fixed, and only HSB brightness changes.
 */
package com.fenvetro.dxchartpro.chart.palette;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.ui.Colors;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class DefaultSecondaryChartPalette extends AbstractChartPalette {

    private static final int SHADES_COUNT = 7;

    public final List<ChartColor> colors = new ArrayList<>();

    public DefaultSecondaryChartPalette() {

        // dark
        Color baseColor1 = Colors.getColor(ColorType.CHART_BACKGROUND);
        for (int i = 0; i < SHADES_COUNT; i++) {
            // The percent runs 100, 110, ..., 160 as i goes from 0 to 6, so dark entries are
            // indexes 0 to 6.
            Color modified = modifyBrightness(baseColor1, 10f * (10 + i));
            colors.add(ChartColor.valueOf(modified.getRed(), modified.getGreen(), modified.getBlue()));
        }

        // light
        Color baseColor2 = Color.WHITE;
        for (int i = 0; i < SHADES_COUNT; i++) {
            // The percent runs from 100 down to 40. White has zero saturation, so i = 3 gives
            // brightness 0.7, which is roughly gray 179.
            Color modified = modifyBrightness(baseColor2, 10f * (10 - i));
            colors.add(ChartColor.valueOf(modified.getRed(), modified.getGreen(), modified.getBlue()));
        }
    }

    private Color modifyBrightness(Color baseColor, float percent) {
        float[] hsb = Color.RGBtoHSB(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), null);
        Color color = new Color(Color.HSBtoRGB(hsb[0], hsb[1], hsb[2] * percent / 100f));
        // HSBtoRGB always produces an opaque color, so the base alpha is reapplied whenever it is
        // below 255.
        int alpha = baseColor.getAlpha();
        return alpha == 255 ? color : new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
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
        return SHADES_COUNT;
    }
}
