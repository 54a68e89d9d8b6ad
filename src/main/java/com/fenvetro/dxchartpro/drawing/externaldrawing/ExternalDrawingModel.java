package com.fenvetro.dxchartpro.drawing.externaldrawing;

import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.ColorableDrawingModel;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;

/**
 * Base class for models of external drawings
 *
 */
public abstract class ExternalDrawingModel<D> extends ColorableDrawingModel {

    protected D data;

    public ExternalDrawingModel(D data, ChartSettings chartSettings) {
        super(chartSettings);
        this.data = data;
    }

    /**
     * Only an update of the same drawing type is applied; null or mismatched updates are ignored,
     * and the unchecked cast relies on that type check.
     */
    public void update(ExternalDrawingModel<?> update) {
        if (update != null && getType().equals(update.getType())) {
            this.data = (D) update.data;
            this.color = update.color;
        }
    }

    /**
     * External drawings fall back to the chart-wide external drawing colour rather than the
     * general drawing default.
     */
    @Override
    protected ChartColor getSettingsColor() {
        return chartSettings.getDefaultExternalDrawingsColor();
    }

    /**
     * @return Logical id of the {@link ExternalDrawingModel} instance
     */
    public abstract Object getId();

    /**
     * @return Time in msec
     */
    public abstract long getTime();

    /**
     * @return Price of the drawing
     */
    public abstract double getPrice();

    /**
     * By default an external drawing asks the chart to expand so that the drawing stays visible.
     */
    public boolean expandChart() {
        return true;
    }
}
