/*
 * Defines a typed property store keyed by ChartStateKey, plus three listener channels: state
 * changes, raised actions and data updates. Default methods turn each add and remove listener pair
 * into an rx Observable. Subscribing registers a listener that forwards to onNext, and
 * unsubscribing removes that same listener, so each subscription holds its own listener only while
 * it lives. These Observables never complete or fail on their own.
 */
package com.fenvetro.dxchartpro.statemodel;

import com.fenvetro.dxchartpro.model.ChartData;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

public interface ChartStateModel {

    <T> T getProperty(ChartStateKey<T> key);

    <T> void setProperty(ChartStateKey<T> key, T value);

    void addStateListener(ChartStateListener listener);

    void removeStateListener(ChartStateListener listener);

    default Observable<ChartStateEvent<?>> observeState() {
        // Observable.create runs this lambda on every subscribe, so each subscriber gets its own
        // listener; without the Subscriptions.create hook that listener would stay registered
        // after unsubscribe.
        return Observable.create((Subscriber<? super ChartStateEvent<?>> s) -> {
            ChartStateListener listener = s::onNext;
            addStateListener(listener);
            s.add(Subscriptions.create(() -> removeStateListener(listener)));
        });
    }

    /**
     * Keys are matched with == as ChartStateKey requires, then the value is cast without a check,
     * which holds because an event's value type matches its key's type.
     */
    default <T> Observable<T> observeState(ChartStateKey<T> filterKey) {
        return observeState()
            .filter(event -> event.getChangedKey() == filterKey)
            .map(event -> (T)event.getNewValue());
    }

    void raiseAction(Object actionKey);
    
    void addActionListener(ChartActionListener listener);
    
    void removeActionListener(ChartActionListener listener);

    default Observable<ChartActionEvent> observeActions() {
        return Observable.create((Subscriber<? super ChartActionEvent> s) -> {
            ChartActionListener listener = s::onNext;
            addActionListener(listener);
            s.add(Subscriptions.create(() -> removeActionListener(listener)));
        });
    }

    /**
     * Unlike state keys, action keys are matched with equals.
     */
    default Observable<ChartActionEvent> observeActions(Object key) {
        return observeActions()
            .filter(event -> event.getActionKey().equals(key));
    }
    
    void addDataListener(ChartDataListener listener);
    
    void removeDataListener(ChartDataListener listener);

    default Observable<ChartData<?>> observeData() {
        return Observable.create((Subscriber<? super ChartData<?>> s) -> {
            ChartDataListener listener = s::onNext;
            addDataListener(listener);
            s.add(Subscriptions.create(() -> removeDataListener(listener)));
        });
    }
}
