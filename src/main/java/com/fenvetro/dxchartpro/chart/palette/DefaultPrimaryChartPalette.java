/*
 * Builds a fixed 45-color palette from the nine theme colors PALETTE_0 to PALETTE_8. It holds the
 * base colors followed by dim, soft, bright and light variants of each, made by scaling saturation
 * and brightness in HSB while keeping the hue. The constructor fills the list in group order, so
 * index = group * 9 + base position; for example, the soft variant of PALETTE_2 is at 2 * 9 + 2 =
 * 20.
 */
package com.fenvetro.dxchartpro.chart.palette;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.ui.Colors;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class DefaultPrimaryChartPalette extends AbstractChartPalette {

    private static final ColorType[] BASE_TYPES = {ColorType.PALETTE_0, ColorType.PALETTE_1, ColorType.PALETTE_2,
        ColorType.PALETTE_3, ColorType.PALETTE_4, ColorType.PALETTE_5, ColorType.PALETTE_6, ColorType.PALETTE_7,
        ColorType.PALETTE_8};

    public final List<ChartColor> colors = new ArrayList<>();

    public DefaultPrimaryChartPalette() {
        // base
        for (ColorType colorType : BASE_TYPES) {
            // Base entries keep their ColorType, while every variant below is stored as a plain
            // RGB value computed from the current theme color.
            colors.add(ChartColor.valueOf(colorType));
        }

        // dim
        for (ColorType colorType : BASE_TYPES) {
            // Saturation is tripled and capped at 1, and brightness is divided by 3: s 0.4, b 0.9
            // becomes s 1.0 (1.2 capped), b 0.3.
            colors.add(modifyHSB(colorType, h -> h, s -> Math.min(1f, s * 3f), b -> b / 3f));
        }

        // soft
        for (ColorType colorType : BASE_TYPES) {
            colors.add(modifyHSB(colorType, h -> h, s -> Math.min(1f, s * 1.5f), b -> b / 1.5f));
        }

        // bright
        for (ColorType colorType : BASE_TYPES) {
            // Bright and light reverse the dim and soft scaling. s 0.4, b 0.9 becomes s about
            // 0.27, b 1.0 (1.35 capped) for bright, and s about 0.13, b 1.0 for light.
            colors.add(modifyHSB(colorType, h -> h, s -> s / 1.5f, b -> Math.min(1f, b * 1.5f)));
        }

        // light
        for (ColorType colorType : BASE_TYPES) {
            colors.add(modifyHSB(colorType, h -> h, s -> s / 3f, b -> Math.min(1f, b * 3f)));
        }
    }

    private static ChartColor modifyHSB(ColorType colorType, UnaryOperator<Float> opH, UnaryOperator<Float> opS, UnaryOperator<Float> opB) {
        Color color = Colors.getColor(colorType);
        // The alpha of the theme color is not carried over, because the variant is rebuilt from
        // RGB and HSB only.
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        Color modified = Color.getHSBColor(
            opH.apply(hsb[0]),
            opS.apply(hsb[1]),
            opB.apply(hsb[2])
        );
        return ChartColor.valueOf(modified.getRed(), modified.getGreen(), modified.getBlue());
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
        // Nine colors per group, matching the five nine-entry blocks built in the constructor.
        return BASE_TYPES.length;
    }
}
