package com.fenvetro.dxchartpro.chart;

import java.awt.Container;
import java.awt.event.ComponentListener;

public interface TuningPopup {
    void addComponentListener(ComponentListener listener);

    /**
     * Shows TuningPopup with the given content, centered relative to the parent component, or near the mouse
     * position if the tuned object is a DrawingModel
     */
    void showWithContent(Container content);

    /**
     * The object this tuningPopup was created for
     */
    Object getTunedObject();
}
