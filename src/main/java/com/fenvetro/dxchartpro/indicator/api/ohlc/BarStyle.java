package com.fenvetro.dxchartpro.indicator.api.ohlc;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;

/**
 * Bar style settings
 */
public final class BarStyle {

    /** Bar color for upticks */
    private final ChartColor uptickColor;

    /** Bar color for downticks */
    private final ChartColor downtickColor;

    /** Bar color for neutral ticks */
    private final ChartColor neutralColor;

    /** Creates BarStyle with default color settings */
    public BarStyle() {
        // Default colors come from the uptick, downtick and neutral color types, in the same order
        // as the three-argument constructor takes them.
        this(ChartColor.valueOf(ColorType.UPTICK), ChartColor.valueOf(ColorType.DOWNTICK), ChartColor.valueOf(ColorType.NEUTRAL));
    }

    public ChartColor getUptickColor() { return uptickColor; }

    public ChartColor getDowntickColor() { return downtickColor; }

    public ChartColor getNeutralColor() { return neutralColor; }

    /**
     * Argument order is up, down, neutral; swapping the first two swaps the colors of rising and
     * falling bars without any error.
     */
    public BarStyle(ChartColor uptickColor, ChartColor downtickColor, ChartColor neutralColor) {
        this.uptickColor = uptickColor;
        this.downtickColor = downtickColor;
        this.neutralColor = neutralColor;
    }
}
