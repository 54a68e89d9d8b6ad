package com.fenvetro.dxchartpro.indicator.api.ohlc;

import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupStyle;

/**
 * Contains Indicator style settings. Styles depends on OHLC-representation:
 * 1. {@link OhlcRepresentation#AREA} - {@link IndicatorOHLCStyle#areaStyle}
 * 2. {@link OhlcRepresentation#BAR} - {@link IndicatorOHLCStyle#barStyle}
 * 3. {@link OhlcRepresentation#CANDLE} - {@link IndicatorOHLCStyle#candleStyle}
 * 4. {@link OhlcRepresentation#LINE} - {@link IndicatorOHLCStyle#lineStyle}
 */
public final class IndicatorOHLCStyle implements IndicatorPlotGroupStyle {
	
    /** Area style */
    private final AreaStyle areaStyle;

    /** Bar style */
    private final BarStyle barStyle;

    /** Candle style */
    private final CandleStyle candleStyle;

    /** Line style */
    private final LineStyle lineStyle;

    /** Chart representation type */
    private final OhlcRepresentation ohlcRepresentation;

    /** Creates IndicatorOHLCStyle with default settings for all the subsettings */
    public IndicatorOHLCStyle() {
        // All four sub-styles are always built, even though only the one matching the
        // representation applies; the default representation is BAR.
        this(new AreaStyle(), new BarStyle(), new CandleStyle(), new LineStyle(), OhlcRepresentation.BAR);
    }

    public AreaStyle getAreaStyle() {
        return areaStyle;
    }

    public BarStyle getBarStyle() {
        return barStyle;
    }

    public CandleStyle getCandleStyle() {
        return candleStyle;
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public OhlcRepresentation getOhlcRepresentation() {
        return ohlcRepresentation;
    }

    /**
     * All sub-styles are kept regardless of the chosen representation, so switching representation
     * keeps the other styles' settings. No argument is checked for null.
     */
    public IndicatorOHLCStyle(AreaStyle areaStyle, BarStyle barStyle, CandleStyle candleStyle, LineStyle lineStyle, OhlcRepresentation ohlcRepresentation) {
        this.areaStyle = areaStyle;
        this.barStyle = barStyle;
        this.candleStyle = candleStyle;
        this.lineStyle = lineStyle;
        this.ohlcRepresentation = ohlcRepresentation;
    }

}
