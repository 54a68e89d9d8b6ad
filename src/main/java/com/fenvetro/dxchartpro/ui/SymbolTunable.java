package com.fenvetro.dxchartpro.ui;

import com.fenvetro.dxchartpro.chart.ChartControlsContainer;
import com.fenvetro.dxchartpro.chart.TuningControlsFactory;
import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.SymbolSettingsPanel;
import com.fenvetro.dxchartpro.indicator.symbol.settings.SymbolSettings;
import com.fenvetro.dxchartpro.localization.L10N;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Tunable of the settings of one chart type; the main series can't be removed.
 */
public abstract class SymbolTunable<S extends SymbolSettings> extends EntityTunable<S, SymbolSettingsPanel<S>> {

    protected final ChartPalette newPalette;
    protected final ChartPalette oldPalette;
    protected final TuningControlsFactory tuningControlsFactory;
    protected final ChartSettings settings;
    protected final ChartControlsContainer fullKit;
    private final SymbolTunableMessageBundle name;
    private final Icon icon;

    protected SymbolTunable(S model, ChartPalette newPalette, ChartPalette oldPalette,
                            TuningControlsFactory tuningControlsFactory, ChartSettings settings,
                            ChartControlsContainer fullKit, SymbolTunableMessageBundle name, Icon icon) {
        super(model, null);
        this.newPalette = newPalette;
        this.oldPalette = oldPalette;
        this.tuningControlsFactory = tuningControlsFactory;
        this.settings = settings;
        this.fullKit = fullKit;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Icons load from classpath files next to this class.
     */
    protected static Icon createImageIcon(String fileName) {
        return new ImageIcon(SymbolTunable.class.getResource(fileName));
    }

    @Override
    public String getDescription() {
        return L10N.getMessage(name);
    }

    @Override
    public Icon getIcon() {
        return icon;
    }
}
