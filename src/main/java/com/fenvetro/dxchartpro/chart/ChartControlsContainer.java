package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.base.ChangeControlsObserver;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.ui.ChartZoomControl;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

/**
 * The controls that a chart specification creates for a chart.
 */
public interface ChartControlsContainer {

    /**
     * @return the control at which the indicators popup is shown.
     */
    JComponent getIndicatorsControl();

    ChartZoomControl getZoomController();

    /**
     * Creates the rows of chart-wide settings shown in the chart settings popup.
     */
    Container createChartControlsSettingPanel(ChartSettings settings, ChangeControlsObserver observer);

    JScrollBar getScrollbar();

    /**
     * Releases the subscriptions of the controls.
     */
    void destroy();
}
