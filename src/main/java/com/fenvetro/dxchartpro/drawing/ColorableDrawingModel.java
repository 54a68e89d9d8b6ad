/*
 * Gives drawings a color with fallbacks. An explicitly set color wins. Without one, the color
 * comes from the chart settings through a subclass hook. Without settings, it falls back to the
 * first palette color. Changes that can alter the visible color fire REPAINT.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;

import java.util.Objects;

public abstract class ColorableDrawingModel extends DrawingModel implements Colorable {
    /**
     * Not marked as originator state, so only the explicit color is saved.
     */
    protected ChartSettings chartSettings;

    @OriginatorState(group = DrawingStateGroup.STYLE)
    protected ChartColor color;

    public ColorableDrawingModel() {
    }

    /**
     * A repaint is needed only when no explicit color is set, because only then does the shown
     * color come from the settings.
     */
    public void setChartSettings(ChartSettings chartSettings) {
        this.chartSettings = chartSettings;
        if (color == null) {
            fireModelChanged(DrawingEvent.REPAINT);
        }
    }

    /**
     * Unlike setChartSettings, this constructor fires no event.
     */
    public ColorableDrawingModel(ChartSettings chartSettings) {
        this.chartSettings = chartSettings;
    }

    /**
     * Resolution order: stored color, then PALETTE_0 when settings are null, else
     * getSettingsColor(). Passing null to setColor therefore reverts to the fallback.
     */
    @Override
    public ChartColor getColor() {
        return color != null ? color : (chartSettings == null ?
                ChartColor.valueOf(ColorType.PALETTE_0) :
                getSettingsColor());
    }

    protected abstract ChartColor getSettingsColor();

    @Override
    public void setColor(ChartColor color) {
        // Objects.equals also treats null and null as equal, so repeated or no-op assignments fire
        // no event.
        if (Objects.equals(this.color, color)) {
            return;
        }
        this.color = color;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    /**
     * Going through setChartSettings fires REPAINT on the copy when it has no explicit color.
     */
    @Override
    public ColorableDrawingModel clone() throws CloneNotSupportedException {
        ColorableDrawingModel result = (ColorableDrawingModel) super.clone();
        result.setChartSettings(chartSettings);
        return result;
    }
}
