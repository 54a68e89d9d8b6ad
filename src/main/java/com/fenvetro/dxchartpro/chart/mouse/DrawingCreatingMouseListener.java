/*
 * Drives the creation of a new drawing by clicks. The first valid click creates a
 * DrawingCreationData for the configured drawing mode and un-hides drawings. Each later click adds
 * a vertex, and mouse moves rewrite the pending vertex so it follows the pointer, after letting
 * the viewport controller scroll for the pointer's x. Creation ends through finish when the last
 * vertex is placed or when a click lands on another indicators component. Escape, or a focus loss
 * back to the same component, asks the input listener to switch listeners instead.
 */
package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.model.DrawingMode;
import com.fenvetro.dxchartpro.subgraph.IndicatorsComponent;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Objects;

public class DrawingCreatingMouseListener extends CrosshairMouseListener {

    private final ChartController chartController;
    private DrawingCreationData<?> creationData;

    public DrawingCreatingMouseListener(IndicatorsComponentInputListener indicatorsComponentInputListener, ChartController chartController) {
        super(indicatorsComponentInputListener, chartController.getModel().getData());
        this.chartController = chartController;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        TimeAxisConverter timeAxisConverter = chartController.getView().getSubgraphsPanel().getTimeAxis().getConverter();
        // The scroll check comes first, so the cursor and the pending point below are set after
        // any viewport change it makes.
        chartController.getViewportController().scrollIfNeeded(e.getPoint().x, timeAxisConverter);
        super.mouseMoved(e);
        if (creationData != null) {
            creationData.rewriteLastPoint(e);
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            indicatorsComponentInputListener.setCorrectMouseListener();
    }

    @Override
    public void focusLost(FocusEvent e) {
        Component oppositeComponent = e.getOppositeComponent();
        // Only a focus loss whose opposite component is this same component, or where both are
        // null, resets the listener; focus moving elsewhere keeps creation mode.
        if (Objects.equals(e.getComponent(), oppositeComponent)) {
            indicatorsComponentInputListener.setCorrectMouseListener();
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);

        IndicatorsComponent indicatorsComponent = (IndicatorsComponent) e.getSource();
        SwingSubgraphController<?> subgraphController = indicatorsComponentInputListener.findSubgraphControllerBy(indicatorsComponent);

        // When activateDrawingBy reports true, the click is taken by it and no point is added.
        if (subgraphController.activateDrawingBy(e, indicatorsComponentInputListener))
            return;

        if (creationData == null) {
            if (!subgraphController.getConvertersAndModels().getPriceAxisConverter().getModel().isValidScale())
                return; // no drawing on a price axis without a valid scale

            DrawingMode drawingMode = chartController.getModel().getConfiguration().getDrawingMode();
            creationData = new DrawingCreationData<>(drawingMode, chartController,
                    subgraphController, chartController.getModel());
            showHiddenDrawings();
        } else if (indicatorsComponent != creationData.getIndicatorsComponent()) {
            finish();
            return;
        }

        // addNewPoint returns true once the click count reaches the drawing's vertex count; for
        // example, a two-vertex drawing finishes on the second click.
        if (creationData.addNewPoint(e.getPoint())) {
            creationData.showInitializingPopup();
            finish();
        }
    }

    /* when creating a new drawing all current drawings should be visible */
    private void showHiddenDrawings() {
        if (chartController == null || chartController.getModel() == null || chartController.getModel().getConfiguration() == null)
            return;
        final ChartSettings chartSettings = chartController.getModel().getConfiguration().getChartSettings();
        if (chartSettings == null)
            return;
        if (chartSettings.getHideAllDrawings())
            chartSettings.setHideAllDrawings(false);
    }

    @Override
    public void finish() {
        super.finish();
        if (creationData == null)
            return;
        // Clearing creationData lets the next click start a new drawing, and the null check above
        // makes a second finish call do nothing.
        creationData.dispose();
        creationData = null;
        chartController.drawingCreationFinished();
    }
}
