package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.subgraph.Subgraph;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * The view of a chart: the layout of its specification around the subgraphs panel. It also
 * keeps the state of a study being dragged between subgraphs.
 */
public class ChartPanel<T extends ChartControlsContainer> extends JPanel {

    /**
     * The zoom is enabled only with more candles than this.
     */
    public static final int MIN_BARS = Integer.getInteger("dxcp.zoom.minbars", 3);

    private final ChartModel<ChartData<Component>, Component> model;
    private final T controls;
    private final SubgraphsPanel subgraphsPanel;

    private Subgraph transferSource;
    private boolean internalTransfer;

    public ChartPanel(GuiChartSpecification<T> specification, ChartModel<ChartData<Component>, Component> model, T controls) {
        super(new BorderLayout());
        this.model = model;
        this.controls = controls;
        // The subgraphs panel must exist before the specification lays out the chart around it.
        subgraphsPanel = new SubgraphsPanel(model);
        add(specification.createChartPanel(controls, subgraphsPanel), BorderLayout.CENTER);
    }

    public ChartModel<ChartData<Component>, Component> getModel() {
        return model;
    }

    public SubgraphsPanel getSubgraphsPanel() {
        return subgraphsPanel;
    }

    /**
     * Sets the scroll bar to the visible part of the candles.
     */
    public void updateScrollbar() {
        ChartData<Component> data = model.getData();
        JScrollBar scrollbar = controls.getScrollbar();
        // Range 0 to the total candle count, thumb at the start index and as wide as the visible
        // count. With 500 candles, start 420 and 80 visible, the thumb covers 420 to 500.
        scrollbar.setValues(data.getStartIndex(), data.getVisibleIndexesCount(), 0, data.getTotalCandlesCount());
        // Turned back on at each update, undoing disableScrollbar.
        scrollbar.setEnabled(true);
    }

    public void disableScrollbar() {
        controls.getScrollbar().setEnabled(false);
    }

    /**
     * @return the subgraph from which studies are being dragged, or null.
     */
    public Subgraph getTransferSource() {
        return transferSource;
    }

    public void setTransferSource(Subgraph transferSource) {
        this.transferSource = transferSource;
    }

    /**
     * @return true when dragged studies were accepted by another subgraph of this chart.
     */
    public boolean isInternalTransfer() {
        return internalTransfer;
    }

    public void setInternalTransfer(boolean internalTransfer) {
        this.internalTransfer = internalTransfer;
    }
}
