package com.fenvetro.dxchartpro.indicator.api.ohlc;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;

/**
 * Candle style settings
 */
public class CandleStyle {
	
	/** Border color for upticks */
    private final ChartColor uptickBorderColor;

    /** Border color for downticks */
    private final ChartColor downtickBorderColor;

    /** Fill color for upticks */
    private final ChartColor uptickFillColor;

    /** Fill color for downticks */
    private final ChartColor downtickFillColor;

    /** Color for neutral ticks */
    private final ChartColor neutralColor;

    /** 
     * Are wicks visible or not.
     * Wicks are lines that extend from the body of the candle for high and low values
     */
    private final boolean showWicks;


    /** Creates CandleStyle with default settings */
    public CandleStyle() {
        // Borders use the plain uptick and downtick types while fills use the separate fill types,
        // so border and body can differ; wicks are shown by default.
        this(ChartColor.valueOf(ColorType.UPTICK), ChartColor.valueOf(ColorType.DOWNTICK), ChartColor.valueOf(ColorType.UPTICK_FILL), ChartColor.valueOf(ColorType.DOWNTICK_FILL), ChartColor.valueOf(ColorType.NEUTRAL), true);
    }

    public ChartColor getUptickBorderColor() { return uptickBorderColor; }

    public ChartColor getDowntickBorderColor() { return downtickBorderColor; }

    public ChartColor getUptickFillColor() { return uptickFillColor; }

    public ChartColor getDowntickFillColor() { return downtickFillColor; }

    public ChartColor getNeutralColor() { return neutralColor; }
    	
    public boolean isShowWicks() { return showWicks; }
    
    /**
     * Argument order is up border, down border, up fill, down fill, neutral, then wicks; the four
     * colors share one type, so a swapped pair still compiles.
     */
    public CandleStyle(ChartColor uptickBorderColor, ChartColor downtickBorderColor, ChartColor uptickFillColor, ChartColor downtickFillColor, ChartColor neutralColor, boolean showWicks) {
        this.uptickBorderColor = uptickBorderColor;
        this.downtickBorderColor = downtickBorderColor;
        this.uptickFillColor = uptickFillColor;
        this.downtickFillColor = downtickFillColor;
        this.neutralColor = neutralColor;
        this.showWicks = showWicks;
    }
}
