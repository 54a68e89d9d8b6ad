/*
 * Registers a state property under a key, with a getter, a setter and an Observable of its
 * changes, so the implementer can read, write and track that value.
 */
package com.fenvetro.dxchartpro.statemodel;

import java.util.function.Consumer;
import java.util.function.Supplier;

import rx.Observable;

public interface ChartInternalStatePropertiesProvider {
    <T> void addInternalProperty(
        ChartStateKey<T> key, Supplier<T> getter,
        Consumer<T> setter, Observable<T> observable);
}
