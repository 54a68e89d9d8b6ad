/*
 * Bundles the settings for all four OHLC representations, plus the choice among them, and acts as
 * a single change source for them. Each sub-settings setter detaches this object from the old
 * child, attaches it to the new one and fires REPAINT. After that, any event a child fires is
 * passed on through onModelChange. Listeners of this object therefore hear about edits to the
 * current children, and a replaced child no longer reaches them.
 */
package com.fenvetro.dxchartpro.indicator.plot.group;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.api.ohlc.IndicatorOHLCStyle;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcRepresentation;
import com.fenvetro.dxchartpro.indicator.symbol.settings.AreaSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.BarSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.CandleSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.LineSettings;

public class OhlcSettings extends PlotGroupSettings implements ModelListener<IndicatorEvent> {
    private AreaSettings areaSettings;
    private BarSettings barSettings;
    private CandleSettings candleSettings;
    private LineSettings lineSettings;
    private OhlcRepresentation ohlcRepresentation;

    /**
     * Leaves every field null; the representation must be set before DefaultOhlcPainter uses this
     * object, since switching on a null value throws.
     */
    public OhlcSettings() {}

    /**
     * Each setter call below also fires REPAINT, five events in all during construction.
     */
    public OhlcSettings(IndicatorOHLCStyle style) {
        setOhlcRepresentation(style.getOhlcRepresentation());
        setAreaSettings(new AreaSettings(style.getAreaStyle()));
        setBarSettings(new BarSettings(style.getBarStyle()));
        setCandleSettings(new CandleSettings(style.getCandleStyle()));
        setLineSettings(new LineSettings(style.getLineStyle()));
    }

    public OhlcRepresentation getOhlcRepresentation() {
        return ohlcRepresentation;
    }

    public AreaSettings getAreaSettings() {
        return areaSettings;
    }

    public BarSettings getBarSettings() {
        return barSettings;
    }

    public CandleSettings getCandleSettings() {
        return candleSettings;
    }

    public LineSettings getLineSettings() {
        return lineSettings;
    }

    public void setAreaSettings(AreaSettings areaSettings) {
        // Unhooks the previous child first so its later changes stop reaching this object's
        // listeners.
        if (this.areaSettings != null) {
            this.areaSettings.removeModelListener(this);
        }
        this.areaSettings = areaSettings;
        // Requires a non-null argument: null throws NullPointerException here, after the field is
        // already set to null and the old child already unhooked.
        areaSettings.addModelListener(this);
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    /**
     * Same detach, attach and repaint sequence as setAreaSettings, applied to the bar child.
     */
    public void setBarSettings(BarSettings barSettings) {
        if (this.barSettings != null) {
            this.barSettings.removeModelListener(this);
        }
        this.barSettings = barSettings;
        barSettings.addModelListener(this);
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public void setCandleSettings(CandleSettings candleSettings) {
        if (this.candleSettings != null) {
            this.candleSettings.removeModelListener(this);
        }
        this.candleSettings = candleSettings;
        candleSettings.addModelListener(this);
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public void setLineSettings(LineSettings lineSettings) {
        if (this.lineSettings != null) {
            this.lineSettings.removeModelListener(this);
        }
        this.lineSettings = lineSettings;
        lineSettings.addModelListener(this);
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    /**
     * Only this setter changes which delegate DefaultOhlcPainter uses; the unselected children
     * stay attached and keep forwarding their events.
     */
    public void setOhlcRepresentation(OhlcRepresentation ohlcRepresentation) {
        this.ohlcRepresentation = ohlcRepresentation;
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    /**
     * Forwards the child's event unchanged, so listeners receive whatever event type the child
     * fired, not only REPAINT.
     */
    @Override
    public void onModelChange(IndicatorEvent event) {
        fireModelChanged(event);
    }


}
