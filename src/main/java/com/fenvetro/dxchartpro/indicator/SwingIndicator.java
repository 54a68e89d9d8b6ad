package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;

/**
 * An indicator painted in a Swing subgraph; its drawings are owned by the Swing data it returns.
 */
public interface SwingIndicator {

    /**
     * @return owner of the indicator's drawings, which also takes the active drawing to the chart
     */
    SwingDrawingsController getSwingData();
}
