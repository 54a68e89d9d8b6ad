/*
 * Read-only indexed access to a sequence by count and position.
 */
package com.fenvetro.dxchartpro.indicator.api.util;

public interface ValueList<E> {
    int getCount();

    E getElement(int index);
}
