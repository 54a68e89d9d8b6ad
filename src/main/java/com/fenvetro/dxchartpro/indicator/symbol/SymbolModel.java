/*
 * Holds one indicator's symbol settings and relays each event those settings fire to this model's
 * own listeners, so settings edits reach whoever listens to the indicator model.
 */
package com.fenvetro.dxchartpro.indicator.symbol;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.symbol.settings.SymbolSettings;

public class SymbolModel<S extends SymbolSettings> extends IndicatorModel implements ModelListener<IndicatorEvent> {
    private S settings;

    /**
     * Leaves settings unset; {@link #setSettings(SymbolSettings)} must be called to initialize them.
     */
    @SuppressWarnings("unused")
    public SymbolModel() {}

    public SymbolModel(S settings) {
        this.setSettings(settings);
    }

    public S getSettings() {
        return settings;
    }

    @SuppressWarnings("unused")
    public void setSettings(S settings) {
        // Detaches from the previous settings first so their changes stop reaching this model; the
        // argument must be non-null because a listener is registered on it.
        if (this.settings != null) {
            this.settings.removeModelListener(this);
        }
        this.settings = settings;
        settings.addModelListener(this);
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    @Override
    public void onModelChange(IndicatorEvent event) {
        fireModelChanged(event);
    }
}
