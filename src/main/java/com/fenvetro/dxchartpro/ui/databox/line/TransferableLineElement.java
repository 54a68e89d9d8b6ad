/*
 * Base panel for data-box lines that can be dragged out as an indicator: it holds the indicator
 * model and chart controller and builds the transferable from them. The enclosing Subgraph is
 * looked up only when a transferable is created, and it stays cached for getSubgraph.
 */
package com.fenvetro.dxchartpro.ui.databox.line;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.subgraph.Subgraph;
import com.fenvetro.dxchartpro.ui.databox.DataBoxElementController;
import com.fenvetro.dxchartpro.ui.datatransfer.IndicatorModelsTransferable;
import com.fenvetro.dxchartpro.ui.datatransfer.IndicatorTransferableSource;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public abstract class TransferableLineElement<M extends IndicatorModel>
            extends JPanel
            implements IndicatorTransferableSource, DataBoxElementController
{
    protected final M indicatorModel;
    private final ChartController chartController;
    /**
     * Null until createTransferable runs, and also null if the view has no Subgraph ancestor at
     * that moment.
     */
    private Subgraph subgraph;

    protected TransferableLineElement(ChartController chartController, M indicatorModel) {
        // Children sit in a row with no insets and 5 px between the first two columns.
        this.setLayout(new MigLayout("insets 0", "[]5[]"));
        this.indicatorModel = indicatorModel;
        this.chartController = chartController;
    }

    @Override
    public JComponent getView() {
        return this;
    }

    @Override
    public IndicatorModelsTransferable createTransferable() {
        subgraph = (Subgraph) SwingUtilities.getAncestorOfClass(Subgraph.class, getView());
        return new IndicatorModelsTransferable(chartController.getIndicatorSubscriptionFactory(), indicatorModel);
    }

    @Override
    public Subgraph getSubgraph() {
        return subgraph;
    }

    @Override
    public ChartController getChartController() {
        return chartController;
    }
}
