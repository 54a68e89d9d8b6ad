/*
 * Binds the line chart type to the shared symbol tunable logic. It supplies the localized name
 * key, the line icon and a defaults supplier built on a fresh LineStyle. It also creates a
 * LineSettingsPanel from the fields the parent holds.
 */
package com.fenvetro.dxchartpro.ui;

import com.fenvetro.dxchartpro.chart.ChartControlsContainer;
import com.fenvetro.dxchartpro.chart.TuningControlsFactory;
import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.LineSettingsPanel;
import com.fenvetro.dxchartpro.indicator.SymbolSettingsPanel;
import com.fenvetro.dxchartpro.indicator.api.ohlc.LineStyle;
import com.fenvetro.dxchartpro.indicator.symbol.settings.LineSettings;

import javax.swing.Icon;

/**
 * Tunable of the line chart type settings.
 */
public class LineTunable extends SymbolTunable<LineSettings> {

    /**
     * Loaded once for all instances from line.png, resolved relative to SymbolTunable.
     */
    private static final Icon ICON = createImageIcon("line.png");

    public LineTunable(LineSettings settings, ChartPalette newPalette, ChartPalette oldPalette,
                       TuningControlsFactory tuningControlsFactory, ChartSettings chartSettings,
                       ChartControlsContainer fullKit) {
        // The supplier runs on each reset to defaults, so every reset starts from a new
        // LineSettings.
        super(settings, newPalette, oldPalette, tuningControlsFactory, chartSettings, fullKit,
            SymbolTunableMessageBundle.LINE, ICON, () -> new LineSettings(new LineStyle()));
    }

    @Override
    protected SymbolSettingsPanel<LineSettings> createComponent() {
        // Called only when no panel exists yet, on the first getTuningPanel; later openings refill
        // this same panel.
        return new LineSettingsPanel(model, newPalette, oldPalette, tuningControlsFactory, settings, fullKit);
    }
}
