/*
 * Supplies the DxTradePro choices for the GUI chart specification: the chart panel,
 * DefaultChartControls, tuning popups, a context menu factory, and the indicator and drawing
 * settings factories. The indicator and drawing settings factories are created once per
 * specification and returned on every call. Panels, controls, popups and context menu factories
 * are new on each call. The price axis multiplier flag is the only mutable state; it starts true
 * and is read and written through its accessor pair.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.chart.context.ChartContextMenuFactory;
import com.fenvetro.dxchartpro.chart.context.DefaultChartContextMenuFactory;
import com.fenvetro.dxchartpro.chart.indicators.dialog.IndicatorSettingsUIFactory;
import com.fenvetro.dxchartpro.chart.indicators.dialog.impl.DefaultIndicatorSettingsUIFactory;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.statemodel.ChartStateModel;
import com.fenvetro.dxchartpro.ui.ChartControl;
import com.fenvetro.dxchartpro.ui.Tunable;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Chart specification for the DxTradePro application.
 */
public class DxTradeProChartSpecification implements GuiChartSpecification<DefaultChartControls> {
    /**
     * Defaults to true; read through usePriceAxisMultiplier() and changed only by
     * setUsePriceAxisMultiplier.
     */
    private boolean usePriceAxisMultiplier = true;
    private final IndicatorSettingsUIFactory indicatorSettingsUIFactory = new DefaultIndicatorSettingsUIFactory();

    @Override
    public JPanel createChartPanel(DefaultChartControls controls, SubgraphsPanel subgraphsPanel) {
        return new DxTradeProChartPanel(controls, subgraphsPanel);
    }

    @Override
    public DefaultChartControls createControls(ChartControl<ChartInstrument> symbolControl, ChartConfiguration configuration, ChartStateModel stateModel) {
        // Hands this specification instance to the controls along with the state model and
        // configuration; note the argument order differs from this method's parameter order.
        return new DefaultChartControls(symbolControl, this, stateModel, configuration);
    }

    @Override
    public TuningPopup createSettingsPopup(JComponent parent, Object tunedObject, String title, ActionListener removeListener) {
        // The title is not used; the popup is built from the raw tuned object and remove listener
        // through the deprecated constructor.
        return new DxTradeProTuningPopup(parent, tunedObject, removeListener);
    }

    @Override
    public TuningPopup createSettingsPopup(JComponent parent, Tunable<?, ?> tunable, String title) {
        // Overrides the interface default, which would unwrap the Tunable into the deprecated
        // overload; keeping the Tunable lets the popup offer revert and reset when it is
        // Restorable. The title is not used here either.
        return new DxTradeProTuningPopup(parent, tunable);
    }

    @Override
    public IndicatorSettingsUIFactory getIndicatorSettingsUIFactory() {
        return indicatorSettingsUIFactory;
    }

    /**
     * Volume is always reported as enabled for this specification.
     */
    public boolean isVolumeEnabled() {
        return true;
    }

    public boolean usePriceAxisMultiplier() {
        return usePriceAxisMultiplier;
    }

    public void setUsePriceAxisMultiplier(boolean use) {
        usePriceAxisMultiplier = use;
    }

    @Override
    public ChartContextMenuFactory createChartContextMenuFactory() {
        // A new context menu factory is created on every call.
        return new DefaultChartContextMenuFactory();
    }

    /**
     * Created once per specification; the same instance is returned by every
     * getDrawingsSettingsFactory call.
     */
    private DrawingsSettingsFactory<JComponent> drawingsSettingsFactory = new ChartDrawingsSettingsFactory();

    @Override
    public DrawingsSettingsFactory<JComponent> getDrawingsSettingsFactory() {
        return drawingsSettingsFactory;
    }
}
