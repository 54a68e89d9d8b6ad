package com.fenvetro.dxchartpro.ui;

import java.awt.Container;

/**
 * A popup window of the chart.
 */
public interface ChartPopup {

    void setPopupContent(Container content);

    /**
     * Sizes the popup to its content, before the size is read to place it.
     */
    void pack();

    void setVisible(boolean visible);

    int getWidth();

    int getHeight();

    void setLocation(int x, int y);
}
