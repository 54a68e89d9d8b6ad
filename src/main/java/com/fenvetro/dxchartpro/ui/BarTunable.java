/*
 * Ties the shared symbol-settings tuning to bar charts. It passes the bar message bundle, the bar
 * icon and a maker of default bar settings to SymbolTunable, and it supplies a BarSettingsPanel as
 * the editor.
 */
package com.fenvetro.dxchartpro.ui;

import com.fenvetro.dxchartpro.chart.ChartControlsContainer;
import com.fenvetro.dxchartpro.chart.TuningControlsFactory;
import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.BarSettingsPanel;
import com.fenvetro.dxchartpro.indicator.SymbolSettingsPanel;
import com.fenvetro.dxchartpro.indicator.api.ohlc.BarStyle;
import com.fenvetro.dxchartpro.indicator.symbol.settings.BarSettings;

import javax.swing.Icon;

/**
 * Tunable of the bar chart type settings.
 */
public class BarTunable extends SymbolTunable<BarSettings> {

    /**
     * One icon is loaded for the class and reused by all instances.
     */
    private static final Icon ICON = createImageIcon("bar.png");

    public BarTunable(BarSettings settings, ChartPalette newPalette, ChartPalette oldPalette,
                      TuningControlsFactory tuningControlsFactory, ChartSettings chartSettings,
                      ChartControlsContainer fullKit) {
        // Each call of the lambda returns fresh bar settings over a new BarStyle, never a shared
        // object.
        super(settings, newPalette, oldPalette, tuningControlsFactory, chartSettings, fullKit,
            SymbolTunableMessageBundle.BAR, ICON, () -> new BarSettings(new BarStyle()));
    }

    @Override
    protected SymbolSettingsPanel<BarSettings> createComponent() {
        // Every argument comes from inherited fields of SymbolTunable.
        return new BarSettingsPanel(model, newPalette, oldPalette, tuningControlsFactory, settings, fullKit);
    }
}
