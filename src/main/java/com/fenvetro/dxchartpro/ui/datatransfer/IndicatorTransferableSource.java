package com.fenvetro.dxchartpro.ui.datatransfer;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.subgraph.Subgraph;

/**
 * An instance of this interface indicates that it can wrap some {@link IndicatorModel indicators} to a {@link Transferable}
 *
 * @see IndicatorSourceTransferHandler
 */
public interface IndicatorTransferableSource {

    /**
     * @return a {@link Transferable} wtith data flavors containing {@link IndicatorModel}s owned by this source
     */
    IndicatorModelsTransferable createTransferable();

    /**
     * Subgraph the indicators are removed from after an internal move; null skips that cleanup.
     */
    Subgraph getSubgraph();

    /**
     * Gives access to the chart panel's transfer state and subgraph housekeeping during drag and
     * drop.
     */
    ChartController getChartController();
}
