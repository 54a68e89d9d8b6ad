package com.fenvetro.dxchartpro.ui;

import com.fenvetro.dxchartpro.base.Memento;
import com.fenvetro.dxchartpro.base.OriginatorHelper;
import com.fenvetro.dxchartpro.base.Restorable;
import com.fenvetro.dxchartpro.chart.ChartControlsContainer;
import com.fenvetro.dxchartpro.chart.TuningControlsFactory;
import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.SymbolSettingsPanel;
import com.fenvetro.dxchartpro.indicator.symbol.settings.SymbolSettings;
import com.fenvetro.dxchartpro.localization.L10N;

import java.util.function.Supplier;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Tunable of the settings of one chart type; the main series can't be removed. Revert goes back to
 * the settings as they were when the tuning panel was last asked for, that is when the popup opened.
 */
public abstract class SymbolTunable<S extends SymbolSettings> extends EntityTunable<S, SymbolSettingsPanel<S>>
    implements Restorable {

    protected final ChartPalette newPalette;
    protected final ChartPalette oldPalette;
    protected final TuningControlsFactory tuningControlsFactory;
    protected final ChartSettings settings;
    protected final ChartControlsContainer fullKit;
    private final SymbolTunableMessageBundle name;
    private final Icon icon;
    private final Supplier<S> defaults;
    private Memento initialModelState;

    /**
     * @param defaults creates the settings a new chart has
     */
    protected SymbolTunable(S model, ChartPalette newPalette, ChartPalette oldPalette,
                            TuningControlsFactory tuningControlsFactory, ChartSettings settings,
                            ChartControlsContainer fullKit, SymbolTunableMessageBundle name, Icon icon,
                            Supplier<S> defaults) {
        // A null remove listener means the main series cannot be removed.
        super(model, null);
        this.newPalette = newPalette;
        this.oldPalette = oldPalette;
        this.tuningControlsFactory = tuningControlsFactory;
        this.settings = settings;
        this.fullKit = fullKit;
        this.name = name;
        this.icon = icon;
        this.defaults = defaults;
    }

    /**
     * Icons load from classpath files next to this class.
     */
    protected static Icon createImageIcon(String fileName) {
        // The name resolves against the package of SymbolTunable, whatever the subclass is.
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

    /**
     * Asked for each time the popup opens: takes the state to revert to and fills the panel again, so
     * that it shows the settings as they are now, also those changed elsewhere (context menu).
     */
    @Override
    public SymbolSettingsPanel<S> getTuningPanel() {
        // Taken on every call, before the panel is filled again, so that revert and isModelChanged
        // compare with the state at the last opening.
        initialModelState = OriginatorHelper.getState(model);
        // On the first call, super creates and fills the panel; on later calls the existing panel
        // is filled again.
        if (tuningPanel != null)
            initPanel();
        return super.getTuningPanel();
    }

    /* Restorable interface */
    @Override
    public boolean canRestoreInitialModel() {
        // False until the tuning panel has been asked for once.
        return initialModelState != null;
    }

    @Override
    public void restoreInitialModel() {
        // initialModelState is set only in getTuningPanel, so this runs after it, as
        // canRestoreInitialModel tells.
        initialModelState.restore();
        // The panel is filled again so that its controls show the restored settings.
        initPanel();
    }

    @Override
    public boolean hasModelDefaults() {
        return true;
    }

    @Override
    public void resetModelToDefaults() {
        // The state of fresh defaults is copied onto the model, so holders of the model object see
        // the reset.
        OriginatorHelper.getState(defaults.get()).restore(model, null);
        initPanel();
    }

    @Override
    public boolean isModelChanged() {
        // Compares with the state taken when the panel was last asked for, so getTuningPanel must
        // have run first.
        return !initialModelState.getChangedGroups().isEmpty();
    }
}
