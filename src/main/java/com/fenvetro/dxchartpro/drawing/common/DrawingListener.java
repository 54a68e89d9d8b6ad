package com.fenvetro.dxchartpro.drawing.common;

/**
 * Interface of listeners to send events of redrawing  underlying {@link Drawing}.
 */
public interface DrawingListener {
    /**
     * Event on need to recreate {@link Drawing}.
     */
    void onRecreateDrawings();
}
