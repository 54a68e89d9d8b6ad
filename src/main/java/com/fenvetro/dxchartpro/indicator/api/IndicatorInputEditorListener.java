package com.fenvetro.dxchartpro.indicator.api;

/**
 * Notified by an editor when the user finishes editing.
 */
public interface IndicatorInputEditorListener {

    /**
     * Stop editing by click separate "OK" button.
     */
    void editingStopped();

    /**
     * Stop editing by click separate "Cancel" button.
     */
    void editingCanceled();
}
