package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.ChartInstrumentBuilder;
import com.fenvetro.dxchartpro.HostSpecification;
import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.SystemTimeProvider;
import com.fenvetro.dxchartpro.data.TimeFrame;
import com.fenvetro.dxchartpro.data.TimePeriod;
import com.fenvetro.dxchartpro.drawing.Cursors;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;
import com.fenvetro.dxchartpro.indicator.dxstudies.DxStudiesIndicators;
import com.fenvetro.dxchartpro.indicator.sub.SecondarySubscriptionManager;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.model.ChartInstrumentType;
import com.fenvetro.dxchartpro.model.ChartTradableInstrumentBuilder;
import com.fenvetro.dxchartpro.model.DefaultChartConfigurationFactory;
import com.fenvetro.dxchartpro.model.DrawingMode;
import com.fenvetro.dxchartpro.statemodel.CoreChartStateKeys;
import com.fenvetro.dxchartpro.subgraph.MainSubgraphController;
import com.fenvetro.dxchartpro.subgraph.SubgraphModel;
import com.fenvetro.dxchartpro.ui.Colors;
import com.fenvetro.dxchartpro.ui.DropdownControl;
import com.fenvetro.dxchartpro.util.ChartConverter;
import com.dxfeed.api.DXFeed;
import com.dxfeed.event.candle.Candle;
import com.dxfeed.event.candle.CandlePeriod;
import com.dxfeed.event.candle.CandlePrice;
import com.dxfeed.event.candle.CandleSymbol;
import com.dxfeed.event.candle.CandleType;
import com.dxfeed.glossary.PriceIncrements;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.JComboBox;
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
    /** The host's clock: the end of the published day, a Wednesday. */
    private static final long NOW = Instant.parse("2026-12-09T23:59:00Z").toEpochMilli();

    private final DXFeed feed = new DXFeed();
    private final ChartInstrument audCad = instrument("AUD/CAD");
    private final ChartInstrument eurUsd = instrument("EUR/USD");
    private DropdownControl<ChartInstrument> symbolControl;
    private ChartFactory factory;
    private final List<ChartController> charts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        List<Candle> candles = new ArrayList<>();
        for (String symbol : new String[] {"AUD/CAD", "EUR/USD"}) {
            for (int i = 0; i < 1440; i++) {
                Candle candle = new Candle(CandleSymbol.valueOf(symbol + "{=m,price=bid}"));
                candle.setTime(NOW - (1439 - i) * 60_000L);
                double price = 0.98 + 0.01 * Math.sin(i / 100.0);
                candle.setOpen(price);
                candle.setHigh(price + 0.0005);
                candle.setLow(price - 0.0005);
                candle.setClose(price + 0.0002);
                candle.setVolume(10);
                candles.add(candle);
            }
        }
        feed.publishEvents(candles);
        HostSpecification host = new HostSpecification() {
            @Override
            public Cursors getCursors() {
                // the drawing cursors are images, which a headless toolkit cannot make
                return new Cursors() {
                    @Override
                    public Cursor chooseCursor(DrawingMode mode) {
                        return Cursor.getDefaultCursor();
                    }

                    @Override
                    public Cursor getVerticalResize() {
                        return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
                    }
                };
            }

            @Override
            public SystemTimeProvider getSystemTimeProvider() {
                return () -> NOW;
            }
        };
        factory = new ChartFactory(feed, new DxTradeProChartSpecification(), new SecondarySubscriptionManager(feed),
            new DxStudiesIndicators(feed), host);
        symbolControl = new DropdownControl<>("Instrument", new JComboBox<>(new ChartInstrument[] {audCad, eurUsd}));
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> charts.forEach(ChartController::close));
        HostSpecificationReference.setSpecification(null);
    }

    private static ChartInstrument instrument(String symbol) {
        return ChartInstrumentBuilder.builder()
            .setInstrument(new ChartTradableInstrumentBuilder(symbol, ChartInstrumentType.FOREX, PriceIncrements.valueOf(0.00001)).build())
            .setPriceTypes(EnumSet.of(CandlePrice.BID))
            .build();
    }

    private ChartController start(ChartController chart) throws Exception {
        charts.add(chart);
        SwingUtilities.invokeAndWait(() -> chart.getStateModel().setProperty(CoreChartStateKeys.INSTRUMENT_KEY, audCad));
        return chart;
    }

    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            SwingUtilities.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static int candles(ChartController chart) {
        return chart.getModel().getData().getTotalCandlesCount();
    }

    private static CandleSymbol subscribed(ChartController chart) {
        return chart.getModel().toSubscriptionSymbol().getEventSymbol();
    }

    private static void layout(Component component) {
        if (component instanceof Container) {
            ((Container) component).doLayout();
            for (Component child : ((Container) component).getComponents()) {
                layout(child);
            }
        }
    }

    @Test
    public void publishedCandlesReachTheChartAndArePainted() throws Exception {
        ChartController chart = start((ChartController) factory.createChart(symbolControl, new DefaultChartConfigurationFactory()));
        // the day's minutes, aggregated to the default 5-minute bars
        await(() -> candles(chart) == 288);
        SwingUtilities.invokeAndWait(() -> {
            chart.getView().setSize(1000, 600);
            layout(chart.getView());
        });
        SwingUtilities.invokeAndWait(() -> {
            MainSubgraphController<?> controller = chart.getMainSubgraphController();
            Component component = controller.getView().getIndicatorsComponent();
            BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
            component.paint(image.createGraphics());
            int background = Colors.getColor(chart.getModel().getConfiguration().getChartSettings().getBackgroundColor()).getRGB();
            Candle last = chart.getModel().getData().getCandles().getCandles().getElement(287).getOhlc();
            // the last bar, counted from the first visible one
            int bar = 287 - chart.getModel().getData().getStartIndex();
            int x = (int) controller.getConvertersAndModels().getTimeAxisConverter().convertBarMedianToPixels(bar);
            // the bar's line runs from its low to its high: no pixel of it is background
            for (double price = last.getLow(); price <= last.getHigh(); price += 0.0001) {
                int y = ChartConverter.convertPriceToPixels(price, controller.getConvertersAndModels().getPriceAxisConverter(), null);
                assertNotEquals("bar at " + price, background, image.getRGB(x, y));
            }
        });
    }

    @Test
    public void timeFrameAndInstrumentChangesResubscribe() throws Exception {
        ChartController chart = start((ChartController) factory.createChart(symbolControl, new DefaultChartConfigurationFactory()));
        await(() -> candles(chart) == 288);
        assertEquals(CandleSymbol.valueOf("AUD/CAD{=5m,price=bid}"), subscribed(chart));

        TimeFrame hourly = new TimeFrame(CandlePeriod.valueOf(1, CandleType.HOUR), new TimePeriod("WTD", 7, 4));
        SwingUtilities.invokeAndWait(() -> chart.getStateModel().setProperty(CoreChartStateKeys.TIME_FRAME_KEY, hourly));
        await(() -> candles(chart) == 24);
        assertEquals(CandleSymbol.valueOf("AUD/CAD{=h,price=bid}"), subscribed(chart));

        SwingUtilities.invokeAndWait(() -> chart.getStateModel().setProperty(CoreChartStateKeys.INSTRUMENT_KEY, eurUsd));
        await(() -> subscribed(chart).getBaseSymbol().equals("EUR/USD") && candles(chart) == 24);
        assertEquals(CandleSymbol.valueOf("EUR/USD{=h,price=bid}"), subscribed(chart));
    }

    @Test
    public void layoutWithStudyAndDrawingIsRestored() throws Exception {
        ChartController chart = start((ChartController) factory.createChart(symbolControl, new DefaultChartConfigurationFactory()));
        await(() -> candles(chart) == 288);
        IndicatorPackageDescription pack = factory.getIndicators().getPackages().iterator().next();
        IndicatorDescription study = pack.findIndicator("ENVELOPE_SMA");
        Map<IndicatorInputDescription<?>, Object> inputs = new HashMap<>();
        study.getInputs().forEach(input -> inputs.put(input, input.getDefaultValue()));
        DrawingModel trendLine = chart.getDrawingModelFactory().createDefaultModel(DrawingMode.TREND_LINE);
        SwingUtilities.invokeAndWait(() -> {
            chart.addIndicator(pack, study, inputs, new HashSet<>(study.getPlots()));
            chart.getModel().getConfiguration().getDrawingModels().put("AUD/CAD", new ArrayList<>(Arrays.asList(trendLine)));
        });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        chart.saveConfiguration(out);

        ChartController restored = start((ChartController) factory.createChart(symbolControl, new ByteArrayInputStream(out.toByteArray())));
        ChartConfiguration configuration = restored.getModel().getConfiguration();
        List<IndicatorModel> models = new ArrayList<>();
        Stream.of(configuration.getSubgraphModels()).map(SubgraphModel::getIndicatorModels).forEach(m -> models.addAll(Arrays.asList(m)));
        assertTrue(models.stream().anyMatch(model -> model instanceof StudyModel
            && ((StudyModel) model).getIndicatorSubscription().getIndicator().getId().equals("ENVELOPE_SMA")));
        List<DrawingModel> drawings = configuration.getDrawingModels().get("AUD/CAD");
        assertEquals(1, drawings.size());
        assertEquals(trendLine.getClass(), drawings.get(0).getClass());
    }
}
