/*
 * Line-chart symbol settings with up, down and neutral tick colors: the same three fields as the
 * bar settings, but with no per-tick lookup method. The style constructor fixes the representation
 * to LINE and copies the colors through the setters. Three REPAINT events are therefore fired
 * while the object is built.
 */
package com.fenvetro.dxchartpro.indicator.symbol.settings;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ohlc.LineStyle;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcRepresentation;

/**
 * Contains style of line
 */
@Originator
public class LineSettings extends SymbolSettings {

    @OriginatorState
    private ChartColor uptickColor;
    @OriginatorState
    private ChartColor downtickColor;
    @OriginatorState
    private ChartColor neutralColor;

    /**
     * Leaves all three colors null until a setter is called.
     */
    public LineSettings() {
        super(OhlcRepresentation.LINE);
    }

    /**
     * Constructor.
     *
     * @param style styles providing color for up, down, and neutral ticks.
     */
    public LineSettings(LineStyle style) {
        // this() runs first so the representation is set before any setter fires an event.
        this();
        setUptickColor(style.getUptickColor());
        setDowntickColor(style.getDowntickColor());
        setNeutralColor(style.getNeutralColor());
    }

    public ChartColor getUptickColor() {
        return uptickColor;
    }

    public void setUptickColor(ChartColor uptickColor) {
        this.uptickColor = uptickColor;

        // Each setter stores the value as given, null included, and then fires REPAINT.
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public ChartColor getDowntickColor() {
        return downtickColor;
    }

    public void setDowntickColor(ChartColor downtickColor) {
        this.downtickColor = downtickColor;

        fireModelChanged(IndicatorEvent.REPAINT);

    }

    public ChartColor getNeutralColor() {
        return neutralColor;
    }

    public void setNeutralColor(ChartColor neutralColor) {
        this.neutralColor = neutralColor;

        fireModelChanged(IndicatorEvent.REPAINT);
    }

}
