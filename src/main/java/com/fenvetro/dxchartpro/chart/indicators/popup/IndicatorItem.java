/*
 * Base type for entries of the indicator list. Each entry supplies an icon, the text that
 * filtering and highlighting match against, and a display string. Both shared icons load PNG
 * resources found relative to the Chart class.
 */
package com.fenvetro.dxchartpro.chart.indicators.popup;

import com.fenvetro.dxchartpro.chart.Chart;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class IndicatorItem {
    public static final Icon UPPER = createImageIcon("upper_indicator");
    public static final Icon LOWER = createImageIcon("lower_indicator");

    private static Icon createImageIcon(String name) {
        return new ImageIcon(Chart.class.getResource(name + ".png"));
    }

    public abstract Icon getIcon();

    public abstract String getTextForFiltering();

    @Override
    public abstract String toString();
}
