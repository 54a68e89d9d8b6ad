/*
 * Drives a chart built by ChartTestSupport on the Swing event thread to check two behaviours:
 * removing a comparison indicator keeps the viewport, and the Ctrl+V key handler pastes a copied
 * drawing. Each test waits until the chart has 288 candles, changes models inside invokeAndWait,
 * and then checks the result.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.HorizontalRayModel;
import com.fenvetro.dxchartpro.indicator.ComparisonModel;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.DefaultChartConfigurationFactory;
import com.fenvetro.dxchartpro.model.DrawingMode;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChartControllerTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own support, closed in tearDown.
     */
    private final ChartTestSupport support = new ChartTestSupport();

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    /**
     * A comparison symbol brings its candles into the chart, and dropping it keeps the zoom, though
     * the empty bars of the right margin are purged with its values.
     */
    @Test
    public void comparisonSymbolKeepsTheZoom() throws Exception {
        ChartController chart = support.start(support.factory.createChart(support.symbolControl, new DefaultChartConfigurationFactory()));
        // Waits for all 288 candles before touching the viewport, so margin and zoom apply to a
        // full series.
        ChartTestSupport.await(() -> ChartTestSupport.candles(chart) == 288);
        ChartData<?> data = chart.getModel().getData();
        IndicatorsController indicators = new IndicatorsController(chart.getModel().getConfiguration());
        ComparisonModel comparison = ComparisonModel.create(null, "EUR/USD", null);
        SwingUtilities.invokeAndWait(() -> {
            // Margin, pixel width and zoom set a known viewport with empty bars on the right
            // before the comparison is added.
            chart.getModel().getConfiguration().getChartSettings().setRightMargin(20);
            data.setPixelWidth(1000);
            chart.getViewportController().zoom(50);
            indicators.addIndicator(comparison);
        });
        // Element 287 is the last candle; once it has a value for the comparison's first plot, the
        // comparison data has arrived.
        ChartTestSupport.await(() -> data.getCandles().getCandles().getElement(287).getPlotValue(
            comparison.getIndicatorSubscription(), comparison.getIndicatorSubscription().getIndicator().getPlots().get(0)) != null);
        int start = data.getStartIndex();
        int visible = data.getVisibleIndexesCount();

        SwingUtilities.invokeAndWait(() -> indicators.removeIndicator(comparison));
        assertEquals(visible, data.getVisibleIndexesCount());
        assertEquals(start, data.getStartIndex());
    }

    /** Ctrl+V on the chart pastes a copy of the drawing that was copied, a horizontal ray here. */
    @Test
    public void copiedDrawingIsPasted() throws Exception {
        ChartController chart = support.start(support.factory.createChart(support.symbolControl, new DefaultChartConfigurationFactory()));
        ChartTestSupport.await(() -> ChartTestSupport.candles(chart) == 288);
        SwingSubgraphController<?> main = chart.getMainSubgraphController();
        DrawingModel ray = chart.getDrawingModelFactory().createDefaultModel(DrawingMode.HORIZONTAL_RAY);
        Component component = main.getView().getIndicatorsComponent();
        // A synthetic press with Ctrl down and VK_V, handed to the listeners directly rather than
        // through the event queue.
        KeyEvent paste = new KeyEvent(component, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_V, 'v');
        SwingUtilities.invokeAndWait(() -> {
            // Seeds the drawings of AUD/CAD with the ray itself, so a paste must add a second
            // entry.
            chart.getModel().getConfiguration().getSharedSymbolSettings().getDrawingModels().put("AUD/CAD", new ArrayList<>(Arrays.asList(ray)));
            main.copyDrawing(ray);
            for (KeyListener listener : component.getKeyListeners()) {
                listener.keyPressed(paste);
            }
        });
        List<DrawingModel> drawings = chart.getModel().getConfiguration().getSharedSymbolSettings().getDrawingModels().get("AUD/CAD");
        assertEquals(2, drawings.size());
        // The pasted copy is appended after the original and has the same class.
        assertEquals(HorizontalRayModel.class, drawings.get(1).getClass());
    }
}
