/*
 * Immutable pair of a changed key and its new value. The shared type parameter ties the value type
 * to the key, which lets observeState(key) cast the value to T once the key matches.
 */
package com.fenvetro.dxchartpro.statemodel;

public class ChartStateEvent<T> {

    private final ChartStateKey<T> changedKey;
    private final T newValue;

    public ChartStateEvent(ChartStateKey<T> changedKey, T newValue) {
        this.changedKey = changedKey;
        this.newValue = newValue;
    }

    public ChartStateKey<T> getChangedKey() {
        return changedKey;
    }

    public T getNewValue() {
        return newValue;
    }
}
