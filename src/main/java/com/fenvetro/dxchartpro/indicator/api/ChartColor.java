package com.fenvetro.dxchartpro.indicator.api;

import java.util.EnumMap;
import java.util.Map;

/**
 * Combiner for enum ColorType and simple RGB color model.
 * Use valueOf method to get exists ChartColor instance or create new one.
 * Use toCustom() method to transform exists ChartColor to the same color with CUSTOM ColorType.
 */
public class ChartColor {
    /**
     * One shared instance per system color type, so valueOf(ColorType) never allocates and returns
     * the same object each time.
     */
    private static final Map<ColorType,ChartColor> SYSTEM_COLORS = new EnumMap<ColorType,ChartColor>(ColorType.class);
    static {
        // CUSTOM is skipped because the private type-only constructor rejects it; a CUSTOM color
        // must carry RGB values.
        for (ColorType v : ColorType.values())
            if (v != ColorType.CUSTOM) SYSTEM_COLORS.put(v, new ChartColor(v));
    }

    private final ColorType colorType;
    private final int red;
    private final int green;
    private final int blue;

    private ChartColor(ColorType colorType) {
        if (colorType == null) throw new NullPointerException("colorType");
        if (colorType == ColorType.CUSTOM) throw new IllegalArgumentException("colorType = ColorType.CUSTOM");
        this.colorType = colorType;
        // System colors keep RGB at zero; these values are ignored by equals and hashCode unless
        // the type is CUSTOM.
        this.red = 0;
        this.green = 0;
        this.blue = 0;
    }

    /**
     * No range check here, so values outside 0..255 are stored as given.
     */
    private ChartColor(int r, int g, int b) {
        this.colorType = ColorType.CUSTOM;
        this.red = r;
        this.green = g;
        this.blue = b;
    }

    public ColorType getColorType() {
        return colorType;
    }

    public int getBlue() {
        // The RGB getters are meaningful only for CUSTOM; with assertions off a system color
        // returns 0.
        assert colorType == ColorType.CUSTOM;
        return blue;
    }

    public int getGreen() {
        assert colorType == ColorType.CUSTOM;
        return green;
    }

    public int getRed() {
        assert colorType == ColorType.CUSTOM;
        return red;
    }

    /**
     * Returns same color in more common custom format.
     *
     * @return this color in more common format.
     */
    public ChartColor toCustom() {
        // Always builds a CUSTOM color from the stored RGB, so for a system color the result is
        // (0, 0, 0).
        return valueOf(red, green, blue);
    }

    /**
     * Converts the specified ColorType to ChartColor object.
     * Note: colorType must not be CUSTOM and colorType must not be null.
     *
     * @return ChartColor object with the specified ColorType.
     */
    public static ChartColor valueOf(ColorType colotType) {
        // CUSTOM is not in the map, so with assertions disabled this returns null for CUSTOM or a
        // null argument.
        assert colotType != ColorType.CUSTOM;
        return SYSTEM_COLORS.get(colotType);
    }

    /**
     * Converts the specified rgb value to ChartColor object with custom ColorType.
     *
     * @param r red color value
     * @param g green color value
     * @param b blue color value
     * @return ChartColor with specified red, green, blue values and CUSTOM ColorType.
     */
    public static ChartColor valueOf(int r, int g, int b) {
        // Always a new instance; compare CUSTOM colors with equals, not ==.
        return new ChartColor(r, g, b);
    }

	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof ChartColor)) return false;
		ChartColor other = (ChartColor) o;
		if (!other.canEqual(this)) return false;
		Object this$colorType = getColorType();
		Object other$colorType = other.getColorType();
		if (this$colorType == null ? other$colorType != null : !this$colorType.equals(other$colorType)) return false;
		// RGB is compared only for CUSTOM colors, since system colors are equal by type alone.
		if (this$colorType == ColorType.CUSTOM) {
		if (getRed() != other.getRed()) return false;
		if (getGreen() != other.getGreen()) return false;
		if (getBlue() != other.getBlue()) return false;
		}
		return true;
	}
	
	protected boolean canEqual(Object other) {
		return other instanceof ChartColor;
	}
	
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		Object $colorType = getColorType();
		result = result * PRIME + ($colorType == null ? 0 : $colorType.hashCode());
		// RGB is mixed in only for CUSTOM, matching equals, so equal colors share a hash code.
		if ($colorType == ColorType.CUSTOM) {
		result = result * PRIME + getRed();
		result = result * PRIME + getGreen();
		result = result * PRIME + getBlue();
		}
		return result;
	}
}
