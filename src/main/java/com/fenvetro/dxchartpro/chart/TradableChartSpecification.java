/*
 * Supplies the Swing parts for one chart style: the chart panel, the controls, tuning popups, and
 * the settings factories. The indicator-settings and drawings-settings factories are created once
 * per specification and returned on every call. Panels, controls and popups are created new on
 * each call. It also answers two flags: volume is always disabled, and the price-axis multiplier
 * is on until it is turned off.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.chart.indicators.dialog.IndicatorSettingsUIFactory;
import com.fenvetro.dxchartpro.chart.indicators.dialog.impl.DefaultIndicatorSettingsUIFactory;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.statemodel.ChartStateModel;
import com.fenvetro.dxchartpro.ui.ChartControl;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class TradableChartSpecification implements GuiChartSpecification<DefaultChartControls> {
    private boolean usePriceAxisMultiplier = true;
    private final IndicatorSettingsUIFactory indicatorSettingsUIFactory;

    public TradableChartSpecification() {
        indicatorSettingsUIFactory = new DefaultIndicatorSettingsUIFactory();
    }

    @Override
    public JPanel createChartPanel(DefaultChartControls chartControls, SubgraphsPanel subgraphsPanel) {
        return new TradableChartPanel(chartControls, subgraphsPanel);
    }

    @Override
    public DefaultChartControls createControls(
        ChartControl<ChartInstrument> symbolControl,
            ChartConfiguration chartConfiguration,
            ChartStateModel model
    ) {
        // The controls receive this specification along with the symbol control, state model and
        // configuration.
        return new DefaultChartControls(symbolControl, this, model, chartConfiguration);
    }

    @Override
    public TuningPopup createSettingsPopup(
        JComponent parent,
        Object tunedObject,
        String title,
        ActionListener removeListener
    )
    {
        // The popup keeps the tuned object, and it adds a Remove button only when removeListener
        // is not null.
        return new TradableTuningPopup(parent, tunedObject, title, removeListener);
    }

    @Override
    public IndicatorSettingsUIFactory getIndicatorSettingsUIFactory() {
        return indicatorSettingsUIFactory;
    }

    public boolean isVolumeEnabled() {
        return false;
    }

    /**
     * True by default; only setUsePriceAxisMultiplier changes it.
     */
    public boolean usePriceAxisMultiplier() {
        return usePriceAxisMultiplier;
    }

    public void setUsePriceAxisMultiplier(boolean usePriceAxisMultiplier) {
        this.usePriceAxisMultiplier = usePriceAxisMultiplier;
    }

    /**
     * One instance is created per specification and shared by every caller.
     */
    private DrawingsSettingsFactory<JComponent> drawingsSettingsFactory = new ChartDrawingsSettingsFactory();

    @Override
    public DrawingsSettingsFactory<JComponent> getDrawingsSettingsFactory() {
        return drawingsSettingsFactory;
    }
}
