/*
 * Lays out one subgraph as a panel with the chart area in the centre and the price axis on the
 * right. The price axis painter is built from the controller's price converter and model, with
 * text measured on the axis component, and it is given the indicator controllers. The axis widths
 * of all subgraphs under the same SubgraphsPanel are kept equal: each axis asks for the widest
 * preferred width, and a change triggers a new layout of all of them. Indicators dropped on the
 * panel go through a transfer handler tied to the chart configuration.
 */
package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.SubgraphsPanel;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscriptionFactory;
import com.fenvetro.dxchartpro.model.CrosshairMode;
import com.fenvetro.dxchartpro.model.CursorData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisPainter;
import com.fenvetro.dxchartpro.ui.Colors;
import com.fenvetro.dxchartpro.ui.databox.DataBoxView;
import com.fenvetro.dxchartpro.ui.datatransfer.SubgraphTransferHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The view of one subgraph: the chart area with the price axis at its right. Indicators dropped on
 * it are added to its model.
 */
public class Subgraph extends JPanel {
    private final SwingSubgraphController<?> controller;
    private final ChartController chartController;
    private final IndicatorsComponent indicatorsComponent;
    private final PriceAxisComponent priceAxis = new PriceAxisComponent();
    private final PriceAxisPainter priceAxisPainter;

    Subgraph(SwingSubgraphController<?> controller, ChartController chartController) {
        super(new BorderLayout());
        this.controller = controller;
        this.chartController = chartController;
        indicatorsComponent = new IndicatorsComponent(controller);
        AxisConvertersAndModels converters = controller.getConvertersAndModels();
        // Text is measured on the price axis component itself, so the widths it computes match the
        // font that axis paints with.
        priceAxisPainter = controller.getPaintersFactory().createPriceAxisPainter(converters.getPriceAxisConverter(),
            converters.getPriceAxisModel(), HostSpecificationReference.getSpecification().createStringDimensions(priceAxis),
            Colors.INSTANCE, controller.indicators.getControllers());
        add(indicatorsComponent, BorderLayout.CENTER);
        add(priceAxis, BorderLayout.EAST);
        // The handler gets the chart configuration together with this panel.
        setTransferHandler(new SubgraphTransferHandler(chartController.getModel().getConfiguration(), this));
    }

    public IndicatorsComponent getIndicatorsComponent() {
        return indicatorsComponent;
    }

    public SubgraphModel getModel() {
        return controller.model;
    }

    /**
     * @return the configured height in pixels, or 0 when none is set
     */
    public double getSubgraphHeight() {
        // The height is an Integer that may be null.
        Integer height = getModel().getSubgraphConfiguration().getSubgraphHeight();
        // For example, a null height gives 0, and 180 gives 180.0.
        return height == null ? 0 : height;
    }

    public IndicatorSubscriptionFactory getSubscriptionFactory() {
        return chartController.getIndicatorSubscriptionFactory();
    }

    /**
     * The data box lies over the top left corner of the chart area.
     */
    void setDataBoxView(DataBoxView dataBoxView) {
        // As a child of the chart area, the data box is painted over the chart rather than next to
        // it.
        indicatorsComponent.add(dataBoxView.getComponent());
    }

    /**
     * All subgraphs get the width of the widest price axis, so their chart areas line up with the
     * time axis. A change of it lays out every subgraph again.
     */
    void onPriceMarksChange() {
        // A change shows as the axis's current width differing from its preferred width, say 60
        // against 72; when they are equal, nothing needs a new layout.
        if (priceAxis.getWidth() == priceAxis.getPreferredSize().width)
            return;
        // Every axis is invalidated, since each one's preferred width is the maximum over all
        // subgraphs.
        for (Subgraph subgraph : getAllSubgraphs())
            subgraph.priceAxis.invalidate();
        revalidate();
    }

    private List<Subgraph> getAllSubgraphs() {
        // Outside a SubgraphsPanel this subgraph is counted alone.
        SubgraphsPanel panel = (SubgraphsPanel) SwingUtilities.getAncestorOfClass(SubgraphsPanel.class, this);
        return panel == null ? Collections.singletonList(this) : panel.getSubgraphs();
    }

    /**
     * Paints the price axis, and the price at the crosshair when the mouse is over this subgraph.
     */
    private class PriceAxisComponent extends JComponent {
        PriceAxisComponent() {
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // The cursor data is told of each new axis width.
                    controller.chartModel.getData().getCursorData().setPriceAxisWidth(getWidth());
                }
            });
        }

        /**
         * Without candles the width is kept: the symbol's bubble reads the last candle.
         */
        @Override
        public Dimension getPreferredSize() {
            // With no candles loaded, the current size becomes the preferred one, so the width
            // does not jump.
            if (controller.chartModel.getData().getTotalCandlesCount() == 0)
                return getSize();
            int width = 0;
            // The widest need wins: axes that need 58 and 64 pixels both get 64.
            for (Subgraph subgraph : getAllSubgraphs())
                width = Math.max(width, subgraph.priceAxisPainter.calculatePreferredWidth());
            // Only the width is taken over; the height comes from the default preferred size.
            return new Dimension(width, super.getPreferredSize().height);
        }

        @Override
        protected void paintComponent(Graphics g) {
            ChartSettings settings = controller.getChartSettings();
            // The canvas draws on a copy of the graphics and is disposed in the finally block.
            ChartCanvas canvas = IndicatorsComponent.createCanvas(g, getWidth(), getHeight());
            try {
                priceAxisPainter.paintPriceAxis(canvas, settings.getAxisBackgroundColor(), settings.getPriceAxisForegroundColor());
                CursorData<?> cursorData = controller.chartModel.getData().getCursorData();
                // The bubble appears only when the crosshair is over this subgraph's chart area
                // and the mode is not NO.
                if (cursorData.getX() != null && cursorData.getComponent() == indicatorsComponent &&
                    controller.chartModel.getConfiguration().getCrosshairMode() != CrosshairMode.NO) {
                    PriceAxisConverter converter = controller.getConvertersAndModels().getPriceAxisConverter();
                    // The bubble shows the price at the cursor's y pixel, converted with this
                    // subgraph's price axis.
                    priceAxisPainter.paintBubble(canvas, converter.convertPixelsToPrice(cursorData.getY()),
                        settings.getCrossForegroundColor(), settings.getBackgroundColor(), settings.getPriceAxisForegroundColor());
                }
            } finally {
                canvas.dispose();
            }
        }
    }
}
