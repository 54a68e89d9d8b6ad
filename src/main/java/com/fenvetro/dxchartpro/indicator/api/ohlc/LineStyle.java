package com.fenvetro.dxchartpro.indicator.api.ohlc;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;

/**
 * Line style settings
 */
public final class LineStyle {
    /** Line color for upticks */
    private final ChartColor uptickColor;

    /** Line color for downticks */
    private final ChartColor downtickColor;

    /** Line color for neutral ticks */
    private final ChartColor neutralColor;

    /** Creates LineStyle with default settings */
    public LineStyle() {
        // Same default color set and order as the bar style: up, down, neutral.
        this(ChartColor.valueOf(ColorType.UPTICK), ChartColor.valueOf(ColorType.DOWNTICK), ChartColor.valueOf(ColorType.NEUTRAL));
    }

    public ChartColor getUptickColor() { return uptickColor; }

    public ChartColor getDowntickColor() { return downtickColor; }

    public ChartColor getNeutralColor() { return neutralColor; }

    /**
     * Argument order is up, down, neutral, matching the getters.
     */
    public LineStyle(ChartColor uptickColor, ChartColor downtickColor, ChartColor neutralColor) {
        this.uptickColor = uptickColor;
        this.downtickColor = downtickColor;
        this.neutralColor = neutralColor;
    }
}
