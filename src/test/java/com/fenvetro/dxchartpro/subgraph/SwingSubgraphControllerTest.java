/*
 * Drives the main subgraph of a chart built by ChartFactory. The instrument selector is a stub
 * whose value is null. The Indicators serves the DxStudies packages but only records subscriptions
 * in subscribed, so no study data flows. Tests add candles through the viewport controller and lay
 * the subgraph out with resize, in either order. They check painted pixels against the axis
 * converters, visible bar counts after resizing, and a study's subscription from adding until
 * deleting. tearDown closes the chart, destroys the studies and sets the host specification
 * reference to null.
 */
package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.ChartInstrumentBuilder;
import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.ChartFactory;
import com.fenvetro.dxchartpro.chart.ChartTestSupport;
import com.fenvetro.dxchartpro.chart.DxTradeProChartSpecification;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDataListener;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageListener;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.Indicators;
import com.fenvetro.dxchartpro.indicator.dxstudies.DxStudiesIndicators;
import com.fenvetro.dxchartpro.indicator.sub.SecondarySubscriptionManager;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.indicator.symbol.settings.CandleSettings;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartInstrumentType;
import com.fenvetro.dxchartpro.model.ChartTradableInstrumentBuilder;
import com.fenvetro.dxchartpro.model.DefaultChartConfigurationFactory;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.ui.ChartControl;
import com.fenvetro.dxchartpro.ui.Colors;
import com.fenvetro.dxchartpro.util.ChartConverter;
import com.dxfeed.api.DXFeed;
import com.dxfeed.event.candle.Candle;
import com.dxfeed.event.candle.CandlePrice;
import com.dxfeed.glossary.PriceIncrements;

import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The main subgraph of a chart made by the chart factory, fed with rising candles: each closes 10
 * above its open, and opens 1 above the one before.
 */
public class SwingSubgraphControllerTest {
    /**
     * Five-minute bars.
     */
    private static final long PERIOD = 5 * 60_000L;

    private ChartController chart;
    private SwingSubgraphController<?> controller;
    private IndicatorsComponent component;
    private DxStudiesIndicators studies;
    /**
     * Holds the live subscriptions: added on subscribe, removed on unsubscribe, so an empty list
     * means all were released.
     */
    private final List<IndicatorSubscription> subscribed = new ArrayList<>();

    @Before
    public void setUp() {
        // Returns a new JLabel on each call, a null instrument, and ignores listeners.
        ChartControl<ChartInstrument> selector = new ChartControl<ChartInstrument>() {
            @Override
            public JComponent getComponent() {
                return new JLabel();
            }

            @Override
            public ChartInstrument getValue() {
                return null;
            }

            @Override
            public void addActionListener(ActionListener listener) {
            }
        };
        DXFeed feed = new DXFeed();
        studies = new DxStudiesIndicators(feed);
        // The studies of the chart, recording which data is asked for.
        Indicators indicators = new Indicators() {
            @Override
            public Collection<IndicatorPackageDescription> getPackages() {
                return studies.getPackages();
            }

            @Override
            public void addIndicatorPackageListener(IndicatorPackageListener l) {
            }

            @Override
            public void removeIndicatorPackageListener(IndicatorPackageListener l) {
            }

            @Override
            public void addIndicatorDataListener(IndicatorSubscription sub, IndicatorDataListener l) {
                // Records the subscription instead of forwarding it, so the test can inspect what
                // the chart asked for.
                subscribed.add(sub);
            }

            @Override
            public void removeIndicatorDataListener(IndicatorSubscription sub, IndicatorDataListener l) {
                subscribed.remove(sub);
            }

            @Override
            public void destroy() {
            }
        };
        // The chart is built on the same feed as the studies, with a host from ChartTestSupport at
        // its NOW.
        chart = (ChartController) new ChartFactory(feed, new DxTradeProChartSpecification(),
            new SecondarySubscriptionManager(feed), indicators, ChartTestSupport.host(ChartTestSupport.NOW))
            .createChart(selector, new DefaultChartConfigurationFactory());
        // the candle chart type, as the chart type control sets it
        chart.getSubgraphsLayoutController().setSymbolModel(chart.getModel().getConfiguration().getSymbolModels()[1]);
        // Taken after the symbol model is set, so the controller and its view belong to the candle
        // chart.
        controller = chart.getMainSubgraphController();
        component = controller.getView().getIndicatorsComponent();
    }

    @After
    public void tearDown() {
        chart.close();
        studies.destroy();
        HostSpecificationReference.setSpecification(null);
    }

    /**
     * Candle i opens at 100 + i, closes at 110 + i, and spans 99 + i to 111 + i. Every candle is
     * therefore an uptick whose body midpoint is 105 + i; for i = 10, open 110 and close 120 give
     * 115.
     */
    private void addCandles(int count) {
        List<Candle> candles = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Candle candle = new Candle();
            candle.setTime(1_700_000_000_000L + i * PERIOD);
            candle.setOpen(100 + i);
            candle.setClose(110 + i);
            candle.setHigh(111 + i);
            candle.setLow(99 + i);
            candles.add(candle);
        }
        chart.getViewportController().addCandles(candles, null);
    }

    /**
     * Lays the subgraph out at the given size and lets the resize events reach the controller.
     */
    private void resize(int width, int height) throws Exception {
        Subgraph view = controller.getView();
        view.setSize(width, height);
        view.doLayout();
        // An empty task run with invokeAndWait returns only after the events already queued on the
        // event thread have run.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void paintsCandlesWhereConvertersPlaceThem() throws Exception {
        // Here the layout comes before the candles; the zoom test adds candles first.
        resize(640, 480);
        addCandles(50);
        // The image matches the component's size, so a converter's pixel coordinates index it
        // directly.
        BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
        component.paint(image.createGraphics());

        TimeAxisConverter timeConverter = controller.getConvertersAndModels().getTimeAxisConverter();
        PriceAxisConverter priceConverter = controller.getConvertersAndModels().getPriceAxisConverter();
        CandleSettings settings = (CandleSettings) ((SymbolModel<?>) controller.getSubgraphOwner().getModel()).getSettings();
        int fill = Colors.getColor(settings.getUptickFillColor()).getRGB();
        // Index 49 is the last of the 50 candles.
        for (int i : new int[] {10, 30, 49}) {
            int x = (int) timeConverter.convertBarMedianToPixels(i);
            // 105 + i is the body midpoint, and close above open makes the body an uptick, so the
            // pixel must carry the uptick fill color.
            int y = ChartConverter.convertPriceToPixels(105 + i, priceConverter, null);
            assertEquals("body of candle " + i, fill, image.getRGB(x, y));
            // far above its body, where the later candles are
            int above = ChartConverter.convertPriceToPixels(145 + i / 2.0, priceConverter, null);
            if (i < 30)
                assertNotEquals("above candle " + i, fill, image.getRGB(x, above));
        }
    }

    @Test
    public void resizingChangesVisibleBarsByZoomRules() throws Exception {
        addCandles(300);
        resize(840, 400);
        ChartData<?> data = chart.getModel().getData();
        // zoom 0 shows every bar that fits at 4 pixels a bar
        assertEquals(component.getWidth() / 4, data.getVisibleIndexesCount());
        // The data's pixel width follows the component's width after layout.
        assertEquals(component.getWidth(), data.getPixelWidth());
        resize(440, 400);
        // At 4 pixels a bar, a 440-pixel-wide component would give 110 visible bars.
        assertEquals(component.getWidth() / 4, data.getVisibleIndexesCount());
        // the bars stay pinned to the last candle
        assertEquals(300 - data.getVisibleIndexesCount(), data.getStartIndex());
        // and the converters fill the new height
        assertEquals(400, controller.getConvertersAndModels().getPriceAxisConverter().getModel().getPixelsAmount());
    }

    @Test
    public void studySubscribesForChartSymbolUntilRemoved() {
        ChartData<?> data = chart.getModel().getData();
        // Gives the chart an instrument, a stock with 0.01 price increments and LAST prices, so it
        // has a symbol to subscribe the study with.
        data.setInstrument(ChartInstrumentBuilder.builder()
            .setInstrument(new ChartTradableInstrumentBuilder("TEST", ChartInstrumentType.STOCK, PriceIncrements.valueOf(0.01)).build())
            .setPriceTypes(EnumSet.of(CandlePrice.LAST)).build());
        IndicatorPackageDescription pack = studies.getPackages().iterator().next();
        IndicatorDescription study = pack.findIndicator("WEIGHTED_CLOSE");
        // Adds the study with an empty input map and every one of its plots.
        chart.addIndicator(pack, study, Collections.emptyMap(), new HashSet<>(study.getPlots()));

        // Adding one study must request exactly one subscription.
        assertEquals(1, subscribed.size());
        // The subscription must use the chart model's own subscription symbol.
        assertEquals(chart.getModel().toSubscriptionSymbol(), subscribed.get(0).getChartSubscription());
        assertEquals(study, subscribed.get(0).getIndicator());

        // Deleting the study's model through the layout controller must release its subscription,
        // leaving subscribed empty.
        chart.getSubgraphsLayoutController().deleteIndicator(chart.getModel().getConfiguration().findIndicatorModel(StudyModel.class));
        assertTrue(subscribed.isEmpty());
    }
}
