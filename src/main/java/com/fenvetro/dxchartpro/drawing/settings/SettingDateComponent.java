/*
 * A date setting control with view, value and listeners; default setValue ignores its argument.
 */
package com.fenvetro.dxchartpro.drawing.settings;

import java.util.Date;

import javax.swing.event.ChangeListener;

public interface SettingDateComponent<T> {

    T getView();

    Date getValue();

    default void setValue(Date date) {};

    void addChangeListener(ChangeListener changeListener);
}
