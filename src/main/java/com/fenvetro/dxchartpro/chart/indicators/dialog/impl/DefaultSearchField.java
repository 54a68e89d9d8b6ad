/*
 * Text field that publishes its content as an Rx stream. Every document change pushes the full
 * current text into a BehaviorSubject, and getObservableSearchString returns a throttled,
 * de-duplicated view of that subject.
 */
package com.fenvetro.dxchartpro.chart.indicators.dialog.impl;

import com.fenvetro.dxchartpro.chart.indicators.dialog.SearchField;

import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

public class DefaultSearchField extends JTextField implements SearchField {
    /**
     * Quiet period in milliseconds. Text is emitted only after 150 ms without edits, so typing
     * "rsi" quickly yields a single "rsi".
     */
    public static final int THROTTLE_TIMEOUT = 150;

    /**
     * Replays the latest text to late subscribers; it holds no value until the first edit.
     */
    private final transient Subject<String, String> subject = BehaviorSubject.create();

    public DefaultSearchField() {
        this(0);
    }

    public DefaultSearchField(int columns) {
        super(columns);
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                post();
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                post();
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
                post();
            }
            private void post() {
                // Posts the whole text rather than the changed part.
                subject.onNext(getText());
            }
        });
    }

    @Override
    public Observable<String> getObservableSearchString() {
        // Each call builds a new chain. Because throttling comes first, typing "ab", then "abc",
        // then back to "ab" within the quiet period emits "ab", which is then dropped as equal to
        // the previous emission.
        return subject.asObservable()
                .throttleWithTimeout(THROTTLE_TIMEOUT, TimeUnit.MILLISECONDS)
                .distinctUntilChanged();
    }

    @Override
    public JComponent getView() {
        return this;
    }
}
