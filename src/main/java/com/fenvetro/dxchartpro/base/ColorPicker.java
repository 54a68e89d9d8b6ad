package com.fenvetro.dxchartpro.base;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;

import javax.swing.JComponent;

/**
 * A control for choosing a chart color.
 */
public interface ColorPicker {

    /**
     * The component to place in a settings row.
     */
    JComponent getComponent();

    ChartColor getColor();

    /**
     * Shows the given color; listeners are not called.
     */
    void setColor(ChartColor color);

    /**
     * The listener is called when the user picks a color.
     */
    void addColorPickerListener(Runnable listener);
}
