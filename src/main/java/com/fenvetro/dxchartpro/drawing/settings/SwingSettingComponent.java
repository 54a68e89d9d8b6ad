/*
 * Wraps a Swing JComponent as a SettingComponent; getView returns the same instance the
 * constructor received.
 */
package com.fenvetro.dxchartpro.drawing.settings;

import javax.swing.JComponent;

public class SwingSettingComponent implements SettingComponent<JComponent> {
    private final JComponent component;

    public SwingSettingComponent(JComponent component) {
        this.component = component;
    }

    @Override
    public JComponent getView() {
        return component;
    }
}
