/*
 * Accepts setting components of type T, each added under a name.
 */
package com.fenvetro.dxchartpro.drawing.settings;

public interface DrawingParametersPanel<T> {

    void addSetting(T component, String name);
}
