/*
 * Chooses a plot editor by the indicator model's runtime type. Study and comparison models get the
 * full style editor, volume models get the color-only editor, and any other model is rejected. The
 * instanceof checks run in order, so a model matching several types gets the first matching
 * branch.
 */
package com.fenvetro.dxchartpro.chart.indicators.settings;

import com.fenvetro.dxchartpro.indicator.ComparisonModel;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.VolumeModel;
import com.fenvetro.dxchartpro.indicator.plot.PlotSettings;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;

import javax.swing.JPanel;

public final class IndicatorPlotPanelFactory {

    private IndicatorPlotPanelFactory() {}

    public static JPanel createIndicatorPlotPanel(TunableIndicatorModel model, String name, PlotSettings settings) {
        if (model instanceof StudyModel)
            return new IndicatorPlotPanel(name, settings);

        if (model instanceof VolumeModel)
            return new IndicatorVolumePlotPanel(name, settings);

        if (model instanceof ComparisonModel)
            return new IndicatorPlotPanel(name, settings);

        // A null model fails here with a NullPointerException from getClass, because each
        // instanceof test is false for null.
        throw new IllegalArgumentException("Can't create panel for unknown model " + model.getClass());
    }
}
