package com.fenvetro.dxchartpro.ui;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

/**
 * Control of the chart zoom, from ViewportController.ZOOM_MIN to ViewportController.ZOOM_MAX.
 */
public interface ChartZoomControl {

    JComponent getComponent();

    int getZoom();

    void setZoom(int zoom);

    /**
     * Registers a listener for changes of the zoom.
     */
    void addChangeListener(ChangeListener listener);

    void setEnabled(boolean enabled);
}
