/*
 * Contract for a search input: its view and its text stream.
 */
package com.fenvetro.dxchartpro.chart.indicators.dialog;

import javax.swing.JComponent;

import rx.Observable;

public interface SearchField {
    Observable<String> getObservableSearchString();
    JComponent getView();
}
