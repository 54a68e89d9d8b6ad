/*
 * Candle-chart symbol settings: border and fill colors for up and down ticks, one neutral color,
 * and a flag for wicks. The style constructor fixes the representation to CANDLE, then copies all
 * six values through their setters. Construction therefore fires six events, five REPAINT and one
 * RECALCULATE. Color setters only ask for a repaint, while setShowWicks asks for a recalculation.
 */
package com.fenvetro.dxchartpro.indicator.symbol.settings;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ohlc.CandleStyle;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcRepresentation;

/**
 * Contains style of candle
 */
@Originator
public class CandleSettings extends SymbolSettings {

    @OriginatorState
    private ChartColor uptickBorderColor;
    @OriginatorState
    private ChartColor downtickBorderColor;
    @OriginatorState
    private ChartColor uptickFillColor;
    @OriginatorState
    private ChartColor downtickFillColor;
    @OriginatorState
    private ChartColor neutralColor;
    /**
     * False until set; the no-argument constructor also leaves every color null.
     */
    @OriginatorState
    private boolean showWicks;

    public CandleSettings() {
        super(OhlcRepresentation.CANDLE);
    }

    /**
     * Constructor.
     *
     * @param style Styles providing color of border, fill and neutral.
     */
    public CandleSettings(CandleStyle style) {
        // this() runs first so the representation is in place before any setter fires. The setter
        // order below changes only the order of the events, not the final state.
        this();
        setNeutralColor(style.getNeutralColor());
        setDowntickBorderColor(style.getDowntickBorderColor());
        setDowntickFillColor(style.getDowntickFillColor());
        setUptickBorderColor(style.getUptickBorderColor());
        setUptickFillColor(style.getUptickFillColor());
        // This setter fires RECALCULATE, so the last event sent during construction is a
        // recalculation rather than a repaint.
        setShowWicks(style.isShowWicks());
    }

    public ChartColor getUptickBorderColor() {
        return uptickBorderColor;
    }

    public void setUptickBorderColor(ChartColor uptickBorderColor) {
        this.uptickBorderColor = uptickBorderColor;

        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public ChartColor getDowntickBorderColor() {
        return downtickBorderColor;
    }

    public void setDowntickBorderColor(ChartColor downtickBorderColor) {
        this.downtickBorderColor = downtickBorderColor;

        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public ChartColor getUptickFillColor() {
        return uptickFillColor;
    }

    public void setUptickFillColor(ChartColor uptickFillColor) {
        this.uptickFillColor = uptickFillColor;

        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public ChartColor getDowntickFillColor() {
        return downtickFillColor;
    }

    public void setDowntickFillColor(ChartColor downtickFillColor) {
        this.downtickFillColor = downtickFillColor;

        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public ChartColor getNeutralColor() {
        return neutralColor;
    }

    public void setNeutralColor(ChartColor neutralColor) {
        this.neutralColor = neutralColor;

        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public boolean isShowWicks() {
        return showWicks;
    }

    public void setShowWicks(boolean showWicks) {
        this.showWicks = showWicks;

        // Unlike the five color setters, a wick change fires RECALCULATE instead of REPAINT.
        fireModelChanged(IndicatorEvent.RECALCULATE);
    }

}
