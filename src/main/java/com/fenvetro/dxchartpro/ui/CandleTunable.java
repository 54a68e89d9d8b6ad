/*
 * Ties the shared symbol-settings tuning to candle charts. It hands SymbolTunable the candle
 * message bundle, the candle icon and a maker of default candle settings, and it builds a
 * CandleSettingsPanel to edit them.
 */
package com.fenvetro.dxchartpro.ui;

import com.fenvetro.dxchartpro.chart.ChartControlsContainer;
import com.fenvetro.dxchartpro.chart.TuningControlsFactory;
import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.CandleSettingsPanel;
import com.fenvetro.dxchartpro.indicator.SymbolSettingsPanel;
import com.fenvetro.dxchartpro.indicator.api.ohlc.CandleStyle;
import com.fenvetro.dxchartpro.indicator.symbol.settings.CandleSettings;

import javax.swing.Icon;

/**
 * Tunable of the candle chart type settings.
 */
public class CandleTunable extends SymbolTunable<CandleSettings> {

    /**
     * The icon is created once when the class loads and is shared by all instances.
     */
    private static final Icon ICON = createImageIcon("candle.png");

    public CandleTunable(CandleSettings settings, ChartPalette newPalette, ChartPalette oldPalette,
                         TuningControlsFactory tuningControlsFactory, ChartSettings chartSettings,
                         ChartControlsContainer fullKit) {
        // The lambda gives new candle settings over a new CandleStyle on each call, so defaults
        // are never shared.
        super(settings, newPalette, oldPalette, tuningControlsFactory, chartSettings, fullKit,
            SymbolTunableMessageBundle.CANDLE, ICON, () -> new CandleSettings(new CandleStyle()));
    }

    @Override
    protected SymbolSettingsPanel<CandleSettings> createComponent() {
        // The panel takes the model, palettes, control factory, settings and full kit held by the
        // superclass.
        return new CandleSettingsPanel(model, newPalette, oldPalette, tuningControlsFactory, settings, fullKit);
    }
}
