package com.fenvetro.dxchartpro.swing;

import com.fenvetro.dxchartpro.drawing.common.Size;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Helpers for laying out the settings controls.
 */
public final class ChartSwingUtilities {

    private ChartSwingUtilities() {
    }

    /**
     * Fixes the component's width to the column size and keeps its preferred height.
     */
    public static void applySizeTo(Component component, Size size) {
        // Preferred, minimum and maximum sizes are all the same, so a layout can neither stretch
        // nor shrink the width.
        Dimension dimension = new Dimension(size.getWidth(), component.getPreferredSize().height);
        component.setPreferredSize(dimension);
        component.setMinimumSize(dimension);
        component.setMaximumSize(dimension);
    }
}
