/*
 * Bar-chart symbol settings with separate colors for up, down and neutral ticks. The style
 * constructor fixes the representation to BAR and copies the three colors through their setters.
 * Each setter passes a REPAINT event to fireModelChanged, so a new instance has already fired
 * three events. getTickColor lets a caller read the color for one tick type without choosing among
 * the getters itself.
 */
package com.fenvetro.dxchartpro.indicator.symbol.settings;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ohlc.BarStyle;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcRepresentation;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcTickType;

/**
 * Contains style of bar
 */
@Originator
public class BarSettings extends SymbolSettings {

    @OriginatorState
    private ChartColor uptickColor;
    @OriginatorState
    private ChartColor downtickColor;
    @OriginatorState
    private ChartColor neutralColor;

    public BarSettings() {
        super(OhlcRepresentation.BAR);
    }

    /**
     * Constructor.
     *
     * @param style Style of bar
     */
    public BarSettings(BarStyle style) {
        this();
        setDowntickColor(style.getDowntickColor());
        setUptickColor(style.getUptickColor());
        setNeutralColor(style.getNeutralColor());
    }

    /**
     * Returns color for specified tickType
     *
     * @param tickType tick type
     * @return tick color depends on specified tickType
     * @throws IllegalArgumentException if tickType is not UP, DOWN or NEUTRAL
     */
    public ChartColor getTickColor(OhlcTickType tickType) {
        // A null tickType makes this enum switch throw NullPointerException before any case is
        // tried. UP, DOWN and NEUTRAL map to the three fields, which are null until their setters
        // run.
        switch (tickType) {
            case UP:
                return uptickColor;
            case DOWN:
                return downtickColor;
            case NEUTRAL:
                return neutralColor;
            default:
                // Reached only for an OhlcTickType constant other than the three handled above.
                throw new IllegalArgumentException("Unexpected tick type: " + tickType);
        }
    }

    public ChartColor getUptickColor() {
        return uptickColor;
    }

    public void setUptickColor(ChartColor uptickColor) {
        this.uptickColor = uptickColor;

        // Every color setter here stores the value as given and then fires REPAINT; none of them
        // requests RECALCULATE.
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
