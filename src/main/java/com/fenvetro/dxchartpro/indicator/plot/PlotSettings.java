/*
 * Mutable style of one plot, read by painters through PaintingStrategySettings. Each setter except
 * setPlotLabel fires a REPAINT event through the inherited model, so listeners redraw. The no-arg
 * constructor leaves color null, with width 1, a solid line, no markers and an empty label. The
 * style constructor copies the style's defaults and the given label, and fires no events.
 */
package com.fenvetro.dxchartpro.indicator.plot;

import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotMarkerStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotStyle;

/**
 * Settings of a {@link Plot}.
 */
public class PlotSettings extends SimpleModel<IndicatorEvent> implements PaintingStrategySettings {

    private ChartColor color;
    private int width = 1;
    private IndicatorPlotLineStyle lineStyle = IndicatorPlotLineStyle.SOLID;
    private IndicatorPlotMarkerStyle markerStyle = IndicatorPlotMarkerStyle.NO;
    private String plotLabel = ""; // used for chart name painting

    public PlotSettings() {}

    public PlotSettings(IndicatorPlotStyle style, String plotLabel) {
        this.lineStyle = style.getDefaultLineStyle();
        this.markerStyle = style.getDefaultMarkerStyle();
        this.color = style.getDefaultColor();
        this.width = style.getDefaultWidth();
        this.plotLabel = plotLabel;
    }

    public ChartColor getColor() {
        return color;
    }

    public void setColor(ChartColor color) {
        this.color = color;
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public int getWidth() {
        return width;
    }

    /**
     * Any int is stored unchecked, and painters scale sizes from it; for example, a marker's
     * half-size is width + 2.
     */
    public void setWidth(int width) {
        this.width = width;
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public IndicatorPlotLineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(IndicatorPlotLineStyle lineStyle) {
        this.lineStyle = lineStyle;
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public IndicatorPlotMarkerStyle getMarkerStyle() {
        return markerStyle;
    }

    public void setMarkerStyle(IndicatorPlotMarkerStyle markerStyle) {
        this.markerStyle = markerStyle;
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public String getPlotLabel() {
        return plotLabel;
    }

    /**
     * Because this setter raises no event, a changed label appears only when something else
     * triggers a repaint.
     */
    public void setPlotLabel(String label) {
        this.plotLabel = label;
    }
}
