package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.register.Register;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.statemodel.ChartStateModel;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A chart created by {@link ChartFactory}, as the host sees it.
 */
public interface Chart {

    /**
     * @return the component that shows the chart with its controls.
     */
    ChartPanel<? extends ChartControlsContainer> getView();

    /**
     * @return the state model through which the host reads and sets the chart's state.
     */
    ChartStateModel getStateModel();

    /**
     * Registers the given drawing registers and returns the agent through which the host
     * updates its own drawings on the chart.
     */
    ExternalDrawingAgent createExternalDrawingAgent(List<Register<ActivatableDrawing<?>>> registers);

    /**
     * Adds a study with the given input values and plots.
     */
    void addIndicator(IndicatorPackageDescription pack, IndicatorDescription indicator,
                      Map<IndicatorInputDescription<?>, ?> inputs, Set<IndicatorPlotDescription> plots);

    /**
     * Writes the chart layout, to be read back by {@link ChartFactory#createChart(com.fenvetro.dxchartpro.ui.ChartControl, java.io.InputStream)}.
     */
    void saveConfiguration(OutputStream out);

    /**
     * Releases the feed subscription and all listeners of the chart.
     */
    void close();
}
