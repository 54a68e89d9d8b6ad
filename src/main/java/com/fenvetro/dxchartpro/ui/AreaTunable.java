/*
 * Ties the shared symbol-settings tuning to area charts. It gives SymbolTunable the area message
 * bundle, the area icon and a maker of default area settings, and it supplies an AreaSettingsPanel
 * as the editing component.
 */
package com.fenvetro.dxchartpro.ui;

import com.fenvetro.dxchartpro.chart.ChartControlsContainer;
import com.fenvetro.dxchartpro.chart.TuningControlsFactory;
import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.AreaSettingsPanel;
import com.fenvetro.dxchartpro.indicator.SymbolSettingsPanel;
import com.fenvetro.dxchartpro.indicator.api.ohlc.AreaStyle;
import com.fenvetro.dxchartpro.indicator.symbol.settings.AreaSettings;

import javax.swing.Icon;

/**
 * Tunable of the area chart type settings.
 */
public class AreaTunable extends SymbolTunable<AreaSettings> {

    /**
     * Loaded once for the class and shared by every instance.
     */
    private static final Icon ICON = createImageIcon("area.png");

    public AreaTunable(AreaSettings settings, ChartPalette newPalette, ChartPalette oldPalette,
                       TuningControlsFactory tuningControlsFactory, ChartSettings chartSettings,
                       ChartControlsContainer fullKit) {
        // The lambda builds new settings from a new AreaStyle on each call, so no two calls share
        // one default object.
        super(settings, newPalette, oldPalette, tuningControlsFactory, chartSettings, fullKit,
            SymbolTunableMessageBundle.AREA, ICON, () -> new AreaSettings(new AreaStyle()));
    }

    @Override
    protected SymbolSettingsPanel<AreaSettings> createComponent() {
        // Built from fields of the superclass, namely the model, both palettes, the control
        // factory, the settings and the full kit.
        return new AreaSettingsPanel(model, newPalette, oldPalette, tuningControlsFactory, settings, fullKit);
    }
}
