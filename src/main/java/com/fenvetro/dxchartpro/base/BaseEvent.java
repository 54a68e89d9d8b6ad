/*
 * An event that carries only an enum value identifying its kind.
 */
package com.fenvetro.dxchartpro.base;

public class BaseEvent<T extends Enum<T>> {

    private final T type;

    public BaseEvent(T type) {
        this.type = type;
    }

    public T getType() {
        return type;
    }

}
