package com.fenvetro.dxchartpro.indicator.api.ohlc;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;

/**
 * Area style settings
 */
public final class AreaStyle {
	
	/** Area color */
    private final ChartColor color;

    /** Creates AreaStyle with default settings */
    public AreaStyle() {
        // Every default area uses the same neutral color; this delegates to the one-argument
        // constructor so the field is set in one place.
        this(ChartColor.valueOf(ColorType.NEUTRAL));
    }

    public ChartColor getColor() { return color; }
    
    /**
     * The color is stored as given, with no null check.
     */
    public AreaStyle(ChartColor color) { this.color = color;
    }
}
