/*
 * Extends the single-plot study line with a row of plot-name labels placed after the study name.
 */
package com.fenvetro.dxchartpro.ui.databox.line;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.InfoboxSettings;
import com.fenvetro.dxchartpro.indicator.StudyModel;

public class MultiPlotStudyElement extends SinglePlotStudyElement {

    private final PlotsElement plotsElement;

    public MultiPlotStudyElement(ChartController chartController, StudyModel studyModel, InfoboxSettings infoboxSettings) {
        super(chartController, studyModel, infoboxSettings);
        plotsElement = new PlotsElement(studyModel, infoboxSettings);
        add(plotsElement);
    }

    @Override
    public void removeListeners() {
        super.removeListeners();
        // The plots row keeps its own model listener, so it has to be detached along with the
        // parent's listeners.
        plotsElement.removeListeners();
    }
}
