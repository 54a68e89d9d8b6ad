/*
 * Exposes the view object of type T for one setting control.
 */
package com.fenvetro.dxchartpro.drawing.settings;

public interface SettingComponent<T> {

    T getView();
}
