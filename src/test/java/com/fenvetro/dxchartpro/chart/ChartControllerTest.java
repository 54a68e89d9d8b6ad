package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.indicator.ComparisonModel;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.DefaultChartConfigurationFactory;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChartControllerTest {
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
        ChartTestSupport.await(() -> ChartTestSupport.candles(chart) == 288);
        ChartData<?> data = chart.getModel().getData();
        IndicatorsController indicators = new IndicatorsController(chart.getModel().getConfiguration());
        ComparisonModel comparison = ComparisonModel.create(null, "EUR/USD", null);
        SwingUtilities.invokeAndWait(() -> {
            chart.getModel().getConfiguration().getChartSettings().setRightMargin(20);
            data.setPixelWidth(1000);
            chart.getViewportController().zoom(50);
            indicators.addIndicator(comparison);
        });
        ChartTestSupport.await(() -> data.getCandles().getCandles().getElement(287).getPlotValue(
            comparison.getIndicatorSubscription(), comparison.getIndicatorSubscription().getIndicator().getPlots().get(0)) != null);
        int start = data.getStartIndex();
        int visible = data.getVisibleIndexesCount();

        SwingUtilities.invokeAndWait(() -> indicators.removeIndicator(comparison));
        assertEquals(visible, data.getVisibleIndexesCount());
        assertEquals(start, data.getStartIndex());
    }
}
