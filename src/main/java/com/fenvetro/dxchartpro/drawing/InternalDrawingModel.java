/*
 * Base for drawing models whose default color, read through getSettingsColor, is the chart
 * settings' default internal drawings color.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;

public abstract class InternalDrawingModel extends ColorableDrawingModel {
    public InternalDrawingModel() {
    }

    public InternalDrawingModel(ChartSettings chartSettings) {
        super(chartSettings);
    }

    /**
     * Reads the inherited chartSettings field, so that field must be set before this is called.
     */
    @Override
    protected ChartColor getSettingsColor() {
        return chartSettings.getDefaultInternalDrawingsColor();
    }
}
