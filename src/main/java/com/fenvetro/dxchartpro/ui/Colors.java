/*
 * Holds a fixed table of AWT colours for the chart's system colour types, plus one for the
 * Swing-only highlight type. It serves them both statically and through the Palette methods of its
 * single instance. A lookup by type falls back to black for any type missing from the table. A
 * ChartColor of custom type skips the table and uses its own RGB. Both tables are filled once in
 * the static block and only read afterwards.
 */
package com.fenvetro.dxchartpro.ui;

import com.fenvetro.dxchartpro.core.Palette;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

/**
 * The Swing colours of the chart's system colour types (a dark theme) and of the Swing-only types.
 * A custom {@link ChartColor} gives its own RGB.
 */
public final class Colors implements Palette {

    /**
     * INSTANCE is created before the maps, but the constructor does not touch them, so this order
     * is harmless.
     */
    public static final Colors INSTANCE = new Colors();

    /**
     * Keyed by enum type and only read after the static block.
     */
    private static final Map<ColorType, Color> COLORS = new EnumMap<>(ColorType.class);
    private static final Map<SwingSpecificColorType, Color> SWING_COLORS = new EnumMap<>(SwingSpecificColorType.class);

    static {
        COLORS.put(ColorType.CHART_BACKGROUND, new Color(0x1E2228));
        COLORS.put(ColorType.AXIS_BACKGROUND, new Color(0x272C33));
        COLORS.put(ColorType.CHART_FOREGROUND, new Color(0xD0D4DA));
        COLORS.put(ColorType.GRID_FOREGROUND, new Color(0x5C636E));
        COLORS.put(ColorType.CROSS_FOREGROUND, new Color(0xB0B6BF));
        COLORS.put(ColorType.AXIS_FOREGROUND, new Color(0xA0A7B1));
        COLORS.put(ColorType.TIME_AXIS_FOREGROUND, new Color(0xA0A7B1));
        COLORS.put(ColorType.PRICE_AXIS_FOREGROUND, new Color(0xA0A7B1));
        COLORS.put(ColorType.DOWNTICK, new Color(0xE0474C));
        COLORS.put(ColorType.DOWNTICK_FILL, new Color(0xB33539));
        COLORS.put(ColorType.UPTICK, new Color(0x3FBF6B));
        COLORS.put(ColorType.UPTICK_FILL, new Color(0x2E9152));
        COLORS.put(ColorType.NEUTRAL, new Color(0xC8C8C8));
        COLORS.put(ColorType.VOLUME, new Color(0x4F6E8F));
        COLORS.put(ColorType.PALETTE_0, new Color(0xFF00FF));
        COLORS.put(ColorType.PALETTE_1, new Color(0x00FFFF));
        COLORS.put(ColorType.PALETTE_2, new Color(0x4A90E2));
        COLORS.put(ColorType.PALETTE_3, new Color(0x4169E1));
        COLORS.put(ColorType.PALETTE_4, new Color(0xFFFFFF));
        COLORS.put(ColorType.PALETTE_5, new Color(0x2EC4C4));
        COLORS.put(ColorType.PALETTE_6, new Color(0xFFFF00));
        COLORS.put(ColorType.PALETTE_7, new Color(0xFF0000));
        COLORS.put(ColorType.PALETTE_8, new Color(0x00C000));
        COLORS.put(ColorType.ACTIVE_DRAWING, new Color(0xFFD24D));
        SWING_COLORS.put(SwingSpecificColorType.HIGHLIGHTED, new Color(0xFFB000));
    }

    private Colors() {
    }

    /**
     * The colour of a system colour type; CUSTOM has none and gives black.
     */
    public static Color getColor(ColorType colorType) {
        // Any type missing from the map falls back to black, not only CUSTOM.
        return COLORS.getOrDefault(colorType, Color.BLACK);
    }

    public static Color getColor(ChartColor color) {
        if (color.getColorType() == ColorType.CUSTOM) {
            return new Color(color.getRed(), color.getGreen(), color.getBlue());
        }
        return getColor(color.getColorType());
    }

    public Color getColorFor(SwingSpecificColorType colorType) {
        // Unlike getColor, this returns null for a type missing from the map.
        return SWING_COLORS.get(colorType);
    }

    @Override
    public int getRed(ColorType colorType) {
        // For CUSTOM, each channel comes from the black fallback and is 0. SwingCanvas handles
        // custom colours itself and never asks the palette for them.
        return getColor(colorType).getRed();
    }

    @Override
    public int getGreen(ColorType colorType) {
        return getColor(colorType).getGreen();
    }

    @Override
    public int getBlue(ColorType colorType) {
        return getColor(colorType).getBlue();
    }
}
