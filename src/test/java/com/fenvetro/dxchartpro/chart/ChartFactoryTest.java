/*
 * Runs the chart the way a host does. Each test gets a fresh ChartTestSupport, whose feed already
 * holds a day of 1-minute candles, creates a chart through its factory, shows AUD/CAD on it, and
 * polls until the candles arrive. The tests then check three things: that the last bar is painted,
 * that time frame and instrument changes switch the candle subscription, and that a saved
 * configuration with a study and a trend line comes back when a new chart is created from it.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.data.TimeFrame;
import com.fenvetro.dxchartpro.data.TimePeriod;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.model.DefaultChartConfigurationFactory;
import com.fenvetro.dxchartpro.model.DrawingMode;
import com.fenvetro.dxchartpro.statemodel.CoreChartStateKeys;
import com.fenvetro.dxchartpro.subgraph.MainSubgraphController;
import com.fenvetro.dxchartpro.subgraph.SubgraphModel;
import com.fenvetro.dxchartpro.ui.Colors;
import com.fenvetro.dxchartpro.util.ChartConverter;
import com.dxfeed.event.candle.Candle;
import com.dxfeed.event.candle.CandlePeriod;
import com.dxfeed.event.candle.CandleSymbol;
import com.dxfeed.event.candle.CandleType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chart as a host starts it: a factory over a feed that candles are published into.
 */
public class ChartFactoryTest {
    private ChartTestSupport support;

    @Before
    public void setUp() {
        // A new support object for every test, so feeds, factories and charts are not shared
        // between tests.
        support = new ChartTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the test's charts on the event thread and clears the host specification held in
        // HostSpecificationReference.
        support.close();
    }

    @Test
    public void publishedCandlesReachTheChartAndArePainted() throws Exception {
        ChartController chart = support.start(support.factory.createChart(support.symbolControl, new DefaultChartConfigurationFactory()));
        // the day's minutes, aggregated to the default 5-minute bars
        ChartTestSupport.await(() -> ChartTestSupport.candles(chart) == 288);
        BufferedImage image = ChartTestSupport.paintMainSubgraph(chart);
        MainSubgraphController<?> controller = chart.getMainSubgraphController();
        // The background setting is turned into an AWT colour so that its RGB value can be
        // compared with image pixels.
        int background = Colors.getColor(chart.getModel().getConfiguration().getChartSettings().getBackgroundColor()).getRGB();
        Candle last = chart.getModel().getData().getCandles().getCandles().getElement(287).getOhlc();
        // the last bar, counted from the first visible one
        int bar = 287 - chart.getModel().getData().getStartIndex();
        // Converts the relative bar index to the x pixel of the bar's middle, the column on which
        // its low-high line is drawn.
        int x = (int) controller.getConvertersAndModels().getTimeAxisConverter().convertBarMedianToPixels(bar);
        // the bar's line runs from its low to its high: no pixel of it is background
        for (double price = last.getLow(); price <= last.getHigh(); price += 0.0001) {
            // Each 0.0001 price step is converted to a row through the main subgraph's price axis
            // converter, taken from the same controller whose time converter gave x.
            int y = ChartConverter.convertPriceToPixels(price, controller.getConvertersAndModels().getPriceAxisConverter(), null);
            assertNotEquals("bar at " + price, background, image.getRGB(x, y));
        }
    }

    @Test
    public void timeFrameAndInstrumentChangesResubscribe() throws Exception {
        ChartController chart = support.start(support.factory.createChart(support.symbolControl, new DefaultChartConfigurationFactory()));
        ChartTestSupport.await(() -> ChartTestSupport.candles(chart) == 288);
        // The first subscription is for 5-minute bid candles: the default period with the
        // instrument's only price type.
        assertEquals(CandleSymbol.valueOf("AUD/CAD{=5m,price=bid}"), ChartTestSupport.subscribed(chart));

        // One-hour candles; the day's 1440 minutes aggregate to 24 hourly bars.
        TimeFrame hourly = new TimeFrame(CandlePeriod.valueOf(1, CandleType.HOUR), new TimePeriod("WTD", 7, 4));
        // The state change runs on the Swing event thread through invokeAndWait, so it has
        // happened before the wait starts.
        SwingUtilities.invokeAndWait(() -> chart.getStateModel().setProperty(CoreChartStateKeys.TIME_FRAME_KEY, hourly));
        ChartTestSupport.await(() -> ChartTestSupport.candles(chart) == 24);
        assertEquals(CandleSymbol.valueOf("AUD/CAD{=h,price=bid}"), ChartTestSupport.subscribed(chart));

        SwingUtilities.invokeAndWait(() -> chart.getStateModel().setProperty(CoreChartStateKeys.INSTRUMENT_KEY, support.eurUsd));
        // The count is already 24 from AUD/CAD, so the wait also checks the base symbol; without
        // that check it could pass before the EUR/USD data has replaced the old bars.
        ChartTestSupport.await(() -> ChartTestSupport.subscribed(chart).getBaseSymbol().equals("EUR/USD") && ChartTestSupport.candles(chart) == 24);
        assertEquals(CandleSymbol.valueOf("EUR/USD{=h,price=bid}"), ChartTestSupport.subscribed(chart));
    }

    @Test
    public void layoutWithStudyAndDrawingIsRestored() throws Exception {
        ChartController chart = support.start(support.factory.createChart(support.symbolControl, new DefaultChartConfigurationFactory()));
        ChartTestSupport.await(() -> ChartTestSupport.candles(chart) == 288);
        // Takes the first indicator package the factory offers and looks the study up in it by id.
        IndicatorPackageDescription pack = support.factory.getIndicators().getPackages().iterator().next();
        IndicatorDescription study = pack.findIndicator("ENVELOPE_SMA");
        Map<IndicatorInputDescription<?>, Object> inputs = new HashMap<>();
        // Every input gets its default value, and the study is added below with all of its plots
        // shown.
        study.getInputs().forEach(input -> inputs.put(input, input.getDefaultValue()));
        DrawingModel trendLine = chart.getDrawingModelFactory().createDefaultModel(DrawingMode.TREND_LINE);
        SwingUtilities.invokeAndWait(() -> {
            chart.addIndicator(pack, study, inputs, new HashSet<>(study.getPlots()));
            // Drawings are stored per symbol, keyed here by the instrument's name, in a mutable
            // list.
            chart.getModel().getConfiguration().getDrawingModels().put("AUD/CAD", new ArrayList<>(Arrays.asList(trendLine)));
        });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Serialises the whole configuration into memory; the restored chart is created from these
        // bytes instead of from a configuration factory.
        chart.saveConfiguration(out);

        ChartController restored = support.start(support.factory.createChart(support.symbolControl, new ByteArrayInputStream(out.toByteArray())));
        ChartConfiguration configuration = restored.getModel().getConfiguration();
        List<IndicatorModel> models = new ArrayList<>();
        // A study may sit on any subgraph, so the indicator models of all subgraphs are gathered
        // before searching.
        Stream.of(configuration.getSubgraphModels()).map(SubgraphModel::getIndicatorModels).forEach(m -> models.addAll(Arrays.asList(m)));
        assertTrue(models.stream().anyMatch(model -> model instanceof StudyModel
            && ((StudyModel) model).getIndicatorSubscription().getIndicator().getId().equals("ENVELOPE_SMA")));
        List<DrawingModel> drawings = configuration.getDrawingModels().get("AUD/CAD");
        assertEquals(1, drawings.size());
        // Only the class of the restored drawing is compared, not its points or style.
        assertEquals(trendLine.getClass(), drawings.get(0).getClass());
    }
}
