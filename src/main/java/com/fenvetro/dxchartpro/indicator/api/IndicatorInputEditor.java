/*
 * Abstract editor for one input value, where subclasses supply the component and read or write the
 * value. This base class keeps the listeners and tells them, in the order they were added, when
 * editing is stopped or canceled.
 */
package com.fenvetro.dxchartpro.indicator.api;

import java.util.ArrayList;
import java.util.Collection;

public abstract class IndicatorInputEditor<M, V> {

    private final Collection<IndicatorInputEditorListener> listeners = new ArrayList<>(2);

    public abstract V getComponent();

    public abstract M getEditorValue();

    public abstract void setEditorValue(Object inputValue);

    /**
     * Returns true unconditionally once every listener has been told.
     */
    public final boolean stopEditing() {
        for (IndicatorInputEditorListener listener : listeners) {
            listener.editingStopped();
        }
        return true;
    }

    public final void cancelEditing() {
        for (IndicatorInputEditorListener listener : listeners) {
            listener.editingCanceled();
        }
    }

    public final void addEditorListener(IndicatorInputEditorListener listener) {
        listeners.add(listener);
    }

    public final void removeEditorListener(IndicatorInputEditorListener listener) {
        listeners.remove(listener);
    }
}
