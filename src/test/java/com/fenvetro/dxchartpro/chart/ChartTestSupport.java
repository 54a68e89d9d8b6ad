/*
 * Builds the environment the chart tests share. A feed gets 1440 one-minute bid candles for each
 * of AUD/CAD and EUR/USD, published before the ChartFactory is created over it, together with a
 * headless host whose clock stands at NOW and an instrument dropdown offering both symbols. start
 * records each chart it shows so that close can shut them all on the event thread. The static
 * helpers poll for asynchronous loading, read a chart's candle count and subscription, and lay out
 * and paint a chart without a screen.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.ChartInstrumentBuilder;
import com.fenvetro.dxchartpro.HostSpecification;
import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.SystemTimeProvider;
import com.fenvetro.dxchartpro.drawing.Cursors;
import com.fenvetro.dxchartpro.indicator.dxstudies.DxStudiesIndicators;
import com.fenvetro.dxchartpro.indicator.sub.SecondarySubscriptionManager;
import com.fenvetro.dxchartpro.model.ChartInstrumentType;
import com.fenvetro.dxchartpro.model.ChartTradableInstrumentBuilder;
import com.fenvetro.dxchartpro.model.DrawingMode;
import com.fenvetro.dxchartpro.statemodel.CoreChartStateKeys;
import com.fenvetro.dxchartpro.ui.DropdownControl;
import com.dxfeed.api.DXFeed;
import com.dxfeed.event.candle.Candle;
import com.dxfeed.event.candle.CandlePrice;
import com.dxfeed.event.candle.CandleSymbol;
import com.dxfeed.glossary.PriceIncrements;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.image.BufferedImage;
import java.time.Instant;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertTrue;

/**
 * A chart factory as a host makes it, over a feed holding a day of 1-minute AUD/CAD and EUR/USD
 * candles, with the tests' charts closed at the end.
 */
public class ChartTestSupport {
    /** The host's clock: the end of the published day, a Wednesday. */
    public static final long NOW = Instant.parse("2026-12-09T23:59:00Z").toEpochMilli();

    public final DXFeed feed = new DXFeed();
    public final ChartInstrument audCad = instrument("AUD/CAD");
    public final ChartInstrument eurUsd = instrument("EUR/USD");
    public final DropdownControl<ChartInstrument> symbolControl;
    public final ChartFactory factory;
    /**
     * Charts handed out by start, all closed together in close.
     */
    private final List<ChartController> charts = new ArrayList<>();

    public ChartTestSupport() {
        List<Candle> candles = new ArrayList<>();
        for (String symbol : new String[] {"AUD/CAD", "EUR/USD"}) {
            for (int i = 0; i < 1440; i++) {
                Candle candle = new Candle(CandleSymbol.valueOf(symbol + "{=m,price=bid}"));
                // Minute i lies (1439 - i) minutes before NOW: i = 0 is 1439 minutes earlier and i
                // = 1439 is NOW itself, so the day has 1440 bars.
                candle.setTime(NOW - (1439 - i) * 60_000L);
                // A slow sine around 0.98 keeps prices between 0.97 and 0.99; each candle spans
                // 0.0010 from low to high and closes 0.0002 above its open.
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
        // The host comes from host(NOW), so the factory's clock agrees with the candle times just
        // published.
        factory = new ChartFactory(feed, new DxTradeProChartSpecification(), new SecondarySubscriptionManager(feed),
            new DxStudiesIndicators(feed), host(NOW));
        symbolControl = new DropdownControl<>("Instrument", new JComboBox<>(new ChartInstrument[] {audCad, eurUsd}));
    }

    /** A headless host whose clock stands at the given time. */
    public static HostSpecification host(long now) {
        // Only the cursors and the clock are overridden; all other members come from
        // HostSpecification itself.
        return new HostSpecification() {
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
                // A fixed clock keeps the chart's notion of now at the end of the published data,
                // whatever the real time is.
                return () -> now;
            }
        };
    }

    /**
     * Closes every chart recorded by start on the event thread, then clears the statically held
     * host specification so that none is left over for the next test.
     */
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> charts.forEach(ChartController::close));
        HostSpecificationReference.setSpecification(null);
    }

    private static ChartInstrument instrument(String symbol) {
        // A forex instrument with a 0.00001 price increment that offers only bid prices, which is
        // why the subscription symbols carry price=bid.
        return ChartInstrumentBuilder.builder()
            .setInstrument(new ChartTradableInstrumentBuilder(symbol, ChartInstrumentType.FOREX, PriceIncrements.valueOf(0.00001)).build())
            .setPriceTypes(EnumSet.of(CandlePrice.BID))
            .build();
    }

    /** Shows AUD/CAD on the chart, as the host does after creating it. */
    public ChartController start(Chart created) throws Exception {
        // The chart is recorded before it is shown, so close reaches it even if showing it fails.
        ChartController chart = (ChartController) created;
        charts.add(chart);
        SwingUtilities.invokeAndWait(() -> chart.getStateModel().setProperty(CoreChartStateKeys.INSTRUMENT_KEY, audCad));
        return chart;
    }

    public static void await(BooleanSupplier condition) throws Exception {
        // Polls up to 200 times, about 10 seconds. Each pass first drains the Swing event queue
        // with an empty invokeAndWait, then sleeps 50 ms.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            SwingUtilities.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a timeout fails the test instead of passing
        // silently.
        assertTrue(condition.getAsBoolean());
    }

    public static int candles(ChartController chart) {
        return chart.getModel().getData().getTotalCandlesCount();
    }

    public static CandleSymbol subscribed(ChartController chart) {
        // The candle symbol the chart's model subscribes with, such as AUD/CAD{=5m,price=bid}.
        return chart.getModel().toSubscriptionSymbol().getEventSymbol();
    }

    /**
     * Components that are never shown are not laid out by Swing, so this calls doLayout on every
     * container, parent before children, to give them their sizes.
     */
    static void layout(Component component) {
        if (component instanceof Container) {
            ((Container) component).doLayout();
            for (Component child : ((Container) component).getComponents()) {
                layout(child);
            }
        }
    }

    /** Lays the chart out at a fixed size and paints its main subgraph. */
    public static BufferedImage paintMainSubgraph(ChartController chart) throws Exception {
        // Sizing and painting run as two separate event-thread tasks, so events queued by the
        // resize are handled before the paint.
        SwingUtilities.invokeAndWait(() -> {
            chart.getView().setSize(1000, 600);
            layout(chart.getView());
        });
        // A one-element array carries the image out of the lambda.
        BufferedImage[] image = new BufferedImage[1];
        SwingUtilities.invokeAndWait(() -> {
            Component component = chart.getMainSubgraphController().getView().getIndicatorsComponent();
            // The image is exactly as large as the laid-out indicators component, so its pixels
            // map one to one onto the component's coordinates.
            image[0] = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
            component.paint(image[0].createGraphics());
        });
        return image[0];
    }

}
