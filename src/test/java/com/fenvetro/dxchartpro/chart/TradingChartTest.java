/*
 * Runs trading charts headless and checks the calls a recording ChartTradingListener receives and
 * the pixels of painted images. start publishes 240 five-minute AUD/CAD bid candles, builds a
 * TradingChartFactory or the demo factory, sizes the view to 1000x600 and waits for the data.
 * startWithGroups then adds one order group and one position group. Mouse events go straight to
 * the main subgraph's indicators component, and buttons are found by their text in the view or in
 * a context menu. The tests drag, click, cancel and hide the groups, and the demo's toolbar
 * changes the external drawings.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.ChartInstrumentBuilder;
import com.fenvetro.dxchartpro.HostSpecification;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrderType;
import com.fenvetro.dxchartpro.api.trading.dataModel.OrderSide;
import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingListener;
import com.fenvetro.dxchartpro.api.trading.integration.OrderEntryBlank;
import com.fenvetro.dxchartpro.api.trading.modification.ChartGroupUpdateEvent;
import com.fenvetro.dxchartpro.api.trading.modification.ChartOrderCancelEvent;
import com.fenvetro.dxchartpro.api.trading.modification.ChartOrderGroupUpdateEvent;
import com.fenvetro.dxchartpro.api.trading.modification.ChartPositionCancelEvent;
import com.fenvetro.dxchartpro.chart.demo.ChartTestObjects;
import com.fenvetro.dxchartpro.chart.demo.DefaultTradingChartFactoryCreator;
import com.fenvetro.dxchartpro.chart.demo.DefaultTradingChartSpecification;
import com.fenvetro.dxchartpro.chart.snap.ChartContextMenuMessageBundle;
import com.fenvetro.dxchartpro.data.TimeFrame;
import com.fenvetro.dxchartpro.data.TimePeriod;
import com.fenvetro.dxchartpro.drawing.externaldrawing.ExternalDrawingModel;
import com.fenvetro.dxchartpro.indicator.api.Indicators;
import com.fenvetro.dxchartpro.indicator.sub.SecondarySubscriptionManager;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartInstrumentType;
import com.fenvetro.dxchartpro.model.ChartTradableInstrumentBuilder;
import com.fenvetro.dxchartpro.model.ExternalDrawingData;
import com.fenvetro.dxchartpro.model.TradingChartData;
import com.fenvetro.dxchartpro.statemodel.CoreChartStateKeys;
import com.fenvetro.dxchartpro.subgraph.priceaxis.MainSeriesReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverterLogic;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisValueTransformer;
import com.fenvetro.dxchartpro.ui.DropdownControl;
import com.dxfeed.api.DXFeed;
import com.dxfeed.event.candle.Candle;
import com.dxfeed.event.candle.CandlePeriod;
import com.dxfeed.event.candle.CandlePrice;
import com.dxfeed.event.candle.CandleSymbol;
import com.dxfeed.event.candle.CandleType;
import com.dxfeed.glossary.PriceIncrements;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Orders, positions and external drawings on a headless trading chart: what the host's
 * ChartTradingListener is asked, and what is painted.
 */
public class TradingChartTest {
    /**
     * The clock for the non-demo tests; the candles end at the last 5-minute boundary at or before
     * it.
     */
    private static final long LAST = 1_796_000_000_000L;

    /**
     * Every listener call is appended here in order; the list is synchronized because tests read
     * its size while the chart may still be adding to it.
     */
    private final List<Object> calls = Collections.synchronizedList(new ArrayList<>());
    private final ChartTradingListener listener = new ChartTradingListener() {
        public void openOrderEntryRequested(OrderEntryBlank blank) { calls.add(blank); }
        public void editOrderEntryRequested(ChartGroupUpdateEvent update) { calls.add(update); }
        public void cancelOrderRequested(ChartOrderCancelEvent event) { calls.add(event); }
        public void cancelPositionRequested(ChartPositionCancelEvent event) { calls.add(event); }
    };
    /**
     * Set on the event thread by start and used by every helper below.
     */
    private TradingChartController chart;

    /**
     * AUD/CAD 5m bid candles ending at the clock given, rising to 0.9860 and falling to 0.9780 (or
     * lying around 1.09 for the demo), shown in a 1000x600 trading chart.
     */
    private void start(boolean demo, long last) throws Exception {
        DXFeed feed = new DXFeed();
        HostSpecification host = ChartTestSupport.host(last);
        ChartInstrument instrument = ChartInstrumentBuilder.builder()
            .setInstrument(new ChartTradableInstrumentBuilder("AUD/CAD", ChartInstrumentType.FOREX, PriceIncrements.valueOf(0.0001)).build())
            .setPriceTypes(EnumSet.of(CandlePrice.BID)).build();
        List<Candle> candles = new ArrayList<>();
        for (int i = 0; i < 240; i++) {
            Candle c = new Candle(CandleSymbol.valueOf("AUD/CAD{=5m,price=bid}"));
            // last - last % 300_000 rounds the clock down to a 5-minute boundary. Bar i lies (239
            // - i) bars before that boundary, so the 240 bars cover 20 hours ending there.
            c.setTime(last - last % 300_000L - (239 - i) * 300_000L);
            // The index is the bar's time itself, so each candle gets a distinct index.
            c.setIndex(c.getTime());
            // Non-demo prices peak at 0.9860 at i = 139 and fall by 0.00008 per bar on either
            // side: i = 0 gives 0.97488, and i = 239 gives 0.9780, whose close of 0.9781 is the
            // market price the order tests rely on. The demo sine keeps prices between 1.0865 and
            // 1.0945.
            double p = demo ? 1.0905 + 0.004 * Math.sin(i / 10.0) : 0.9860 - 0.00008 * Math.abs(i - 139);
            c.setOpen(p); c.setHigh(p + 0.0003); c.setLow(p - 0.0003); c.setClose(p + 0.0001); c.setVolume(10);
            candles.add(c);
        }
        feed.publishEvents(candles);
        SwingUtilities.invokeAndWait(() -> {
            DefaultTradingChartSpecification spec = new DefaultTradingChartSpecification();
            ChartFactory factory;
            // The demo factory comes from DefaultTradingChartFactoryCreator, which is given the
            // specification first; the non-demo chart uses TradingChartFactory directly.
            if (demo) {
                DefaultTradingChartFactoryCreator creator = new DefaultTradingChartFactoryCreator();
                creator.setSpecification(spec);
                factory = creator.createChartFactory(feed, spec, new SecondarySubscriptionManager(feed), Indicators.NO, host);
            } else {
                factory = new TradingChartFactory(feed, spec, new SecondarySubscriptionManager(feed), Indicators.NO, host);
            }
            chart = (TradingChartController) factory.createChart(
                new DropdownControl<>("Instrument", new JComboBox<>(new ChartInstrument[] {instrument})),
                new ByteArrayInputStream(new byte[0]));
            // Five-minute bars, matching the {=5m} symbol the candles were published under.
            chart.getStateModel().setProperty(CoreChartStateKeys.TIME_FRAME_KEY,
                new TimeFrame(CandlePeriod.valueOf(5, CandleType.MINUTE), new TimePeriod(2, "D", 10, 5)));
            chart.getStateModel().setProperty(CoreChartStateKeys.INSTRUMENT_KEY, instrument);
            // Only the non-demo chart gets a trading agent bound to the recording listener, so the
            // demo test has nothing feeding calls.
            if (!demo)
                chart.createTradingAgent(listener);
        });
        // Polls up to 200 times at 100 ms, about 20 seconds, until at least 100 of the 240 candles
        // are loaded. It does not fail on a timeout; the later asserts do.
        for (int i = 0; i < 200 && chart.getModel().getData().getCandles().getCandles().getCount() < 100; i++)
            Thread.sleep(100);
        // Paints once so that the view is laid out before the tests compute any pixel positions.
        paint();
    }

    private void startWithGroups() throws Exception {
        start(false, LAST);
        // Order group "1" at 0.9830 and position group "2" at 0.9835, both above the 0.9781
        // market; the repaint that follows lets mouse hits find them.
        SwingUtilities.invokeAndWait(() -> chart.process(Arrays.asList(
            ChartTestObjects.createSingleOrderGroup("AUD/CAD", "1", 0.9830, 10.0),
            ChartTestObjects.createPositionGroup("AUD/CAD", "2", 0.9835, -10.0))));
        paint();
    }

    /** Lays the view out (its resize events run in between) and paints it. */
    private BufferedImage paint() throws Exception {
        // The image has the view's size, so view coordinates are image coordinates.
        BufferedImage image = new BufferedImage(1000, 600, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            chart.getView().setSize(1000, 600);
            ChartTestSupport.layout(chart.getView());
        });
        // Painting runs as a second event-thread task, so anything the resize queued runs first;
        // the Graphics is disposed once the paint is done.
        SwingUtilities.invokeAndWait(() -> {
            Graphics2D g = image.createGraphics();
            chart.getView().paint(g);
            g.dispose();
        });
        return image;
    }

    private Component chartArea() {
        return chart.getMainSubgraphController().getView().getIndicatorsComponent();
    }

    /** The y of a price in the chart area. */
    private int yOf(double price) {
        // Rows are in chart-area coordinates; inView shifts them into the view, whose origin is
        // the painted image's origin.
        return (int) chart.getMainSubgraphController().getConvertersAndModels().getPriceAxisConverter().convertPriceToPixels(price);
    }

    /** A point of the chart area in the view, as in a painted image. */
    private Point inView(int x, int y) {
        return SwingUtilities.convertPoint(chartArea(), x, y, chart.getView());
    }

    private void mouse(int id, int x, int y) throws Exception {
        // x and y are chart-area coordinates; the event's screen position is given as the view
        // position, the same point that appears in painted images.
        Component c = chartArea();
        Point screen = inView(x, y);
        // Drags carry BUTTON1_DOWN_MASK; drags and moves have a click count of 0, while presses,
        // releases and clicks have a count of 1.
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
            id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, screen.x, screen.y,
            id == MouseEvent.MOUSE_DRAGGED || id == MouseEvent.MOUSE_MOVED ? 0 : 1, false, MouseEvent.BUTTON1)));
    }

    /** A move (with a repaint) and a click, then a repaint, as the screen would show it. */
    private void click(int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, x, y);
        paint();
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
        mouse(MouseEvent.MOUSE_CLICKED, x, y);
        paint();
    }

    /** Waits for the listener calls, then repaints as the screen would. */
    private void awaitCalls(int count, long millis) throws Exception {
        // Waits until count calls have arrived or millis have passed, without failing; the callers
        // assert the count themselves.
        for (long end = System.currentTimeMillis() + millis; calls.size() < count && System.currentTimeMillis() < end; )
            Thread.sleep(50);
        paint();
    }

    private double editedPrice(int call) {
        // Only edit requests are ChartOrderGroupUpdateEvent; the edited price is that of the
        // group's master.
        return ((ChartOrderGroupUpdateEvent) calls.get(call)).getMaster().getPrice();
    }

    /**
     * Counts the pixels that differ between a and b in the half-open box [x0, x1) by [y0, y1),
     * clipped to a's bounds; b must be at least as large, and here both images are 1000x600.
     */
    private static int changedPixels(BufferedImage a, BufferedImage b, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int x = Math.max(0, x0); x < Math.min(x1, a.getWidth()); x++)
            for (int y = Math.max(0, y0); y < Math.min(y1, a.getHeight()); y++)
                if (a.getRGB(x, y) != b.getRGB(x, y))
                    n++;
        return n;
    }

    private static AbstractButton find(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
            return (AbstractButton) c;
        // Menus keep their items as sub-elements rather than as plain children, so a MenuElement
        // is searched through getSubElements and any other container through getComponents; other
        // components have no children to search.
        Component[] children = c instanceof MenuElement ? Arrays.stream(((MenuElement) c).getSubElements())
            .map(MenuElement::getComponent).toArray(Component[]::new) : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        // Depth-first, so the first button with exactly this text wins; null comes back only when
        // none matches.
        for (Component child : children) {
            AbstractButton found = find(child, text);
            if (found != null)
                return found;
        }
        return null;
    }

    private void press(String button) throws Exception {
        // doClick(0) fires the button at once, without the pause that shows it pressed.
        SwingUtilities.invokeAndWait(() -> find(chart.getView(), button).doClick(0));
    }

    @Test
    public void groupsAreDrawnAsOrderAndPositionLinesWithLabelsAndResetRemovesThem() throws Exception {
        start(false, LAST);
        BufferedImage before = paint();
        SwingUtilities.invokeAndWait(() -> chart.process(Arrays.asList(
            ChartTestObjects.createSingleOrderGroup("AUD/CAD", "1", 0.9830, 10.0),
            ChartTestObjects.createPositionGroup("AUD/CAD", "2", 0.9835, -10.0))));
        BufferedImage with = paint();
        Point empty = inView(0, yOf(0.9790));
        for (double price : new double[] {0.9830, 0.9835}) {
            Point line = inView(0, yOf(price));
            // The line must change more than 700 of the row's 1000 pixels between the two images.
            assertTrue("line at " + price, changedPixels(before, with, 0, line.y, 1000, line.y + 1) > 700);
            // the label lies on the labels pane, which alone looks the same on every row
            int label = 0;
            // Row line.y + 4 is compared with the empty row at 0.9790 over x 20 to 139, the labels
            // pane's 120 pixels; more than half of them must differ for a label to count.
            for (int x = 20; x < 140; x++)
                if (with.getRGB(x, line.y + 4) != with.getRGB(x, empty.y))
                    label++;
            assertTrue("label at " + price, label > 60);
        }
        SwingUtilities.invokeAndWait(() -> chart.resetGroups());
        // After resetGroups the whole image must equal the one painted before any group was added.
        assertEquals(0, changedPixels(before, paint(), 0, 0, 1000, 600));
    }

    @Test
    public void draggingAnOrderLineAsksToEditTheOrderAtTheNewPrice() throws Exception {
        startWithGroups();
        // The click selects the order line; the press, drag and release that follow move it from
        // 0.9830 to 0.9815.
        click(500, yOf(0.9830));
        mouse(MouseEvent.MOUSE_PRESSED, 500, yOf(0.9830));
        mouse(MouseEvent.MOUSE_DRAGGED, 500, yOf(0.9815));
        mouse(MouseEvent.MOUSE_RELEASED, 500, yOf(0.9815));
        // Waits up to 1 second for the single edit request, whose price must be 0.9815, where the
        // line was dropped.
        awaitCalls(1, 1000);
        assertEquals(1, calls.size());
        assertEquals(0.9815, editedPrice(0), 1e-9);
    }

    @Test
    public void cancelButtonsAskToCancelTheOrderAndThePosition() throws Exception {
        startWithGroups();
        // the cancel button is right of the labels pane (x 20, width 120)
        click(500, yOf(0.9830));
        // Each group is selected by a click on its line before its cancel button at x 158 is
        // clicked; the order comes first and the position second, so the calls arrive in that
        // order.
        click(158, yOf(0.9830));
        click(500, yOf(0.9835));
        click(158, yOf(0.9835));
        awaitCalls(2, 1000);
        assertEquals(2, calls.size());
        // The order cancel names the order by its integer id 1, and the position cancel names the
        // position by its code "2".
        assertEquals(Integer.valueOf(1), ((ChartOrderCancelEvent) calls.get(0)).getCanceledAction().getId());
        assertEquals("2", ((ChartPositionCancelEvent) calls.get(1)).getCanceledAction().getPositionCode());
    }

    @Test
    public void upAndDownButtonsMoveTheOrderByATick() throws Exception {
        startWithGroups();
        // the arrows are left of the labels pane, above and below the line
        int y = yOf(0.9830);
        click(500, y);
        // The up arrow, 6 pixels above the line, moves the order one 0.0001 tick up, to 0.9831.
        click(5, y - 6);
        // Waits up to 3 seconds for the first edit request before the line is selected again.
        awaitCalls(1, 3000);
        // the edit request ends the editing; a click elsewhere leaves it, one on the line selects it again
        click(500, yOf(0.9790));
        click(500, y);
        // The down arrow, 7 pixels below the line, moves the order one tick down, to 0.9829.
        click(5, y + 7);
        awaitCalls(2, 3000);
        assertEquals(2, calls.size());
        assertEquals(0.9831, editedPrice(0), 1e-9);
        assertEquals(0.9829, editedPrice(1), 1e-9);
    }

    @Test
    public void withLimitOrStopChosenAClickAsksForAnOrderEntryAtThatPriceAndSide() throws Exception {
        start(false, LAST);
        // the market (last close) is 0.9781
        press("Limit");
        click(500, yOf(0.9800));
        press("Limit");
        click(500, yOf(0.9770));
        press("Stop");
        click(500, yOf(0.9800));
        click(500, yOf(0.9770));
        assertEquals(3, calls.size());
        // The side follows from the price against the 0.9781 market: a limit above it sells, a
        // limit below it buys, and a stop above it buys.
        Object[][] expected = {{OrderSide.SELL, ChartOrderType.LIMIT, 0.9800}, {OrderSide.BUY, ChartOrderType.LIMIT, 0.9770},
            {OrderSide.BUY, ChartOrderType.STOP, 0.9800}};
        for (int i = 0; i < 3; i++) {
            OrderEntryBlank blank = (OrderEntryBlank) calls.get(i);
            assertEquals(expected[i][0], blank.getOrderSide());
            assertEquals(expected[i][1], blank.getOrderType());
            assertEquals((Double) expected[i][2], blank.getPrice(), 1e-9);
        }
    }

    @Test
    public void onAPercentAxisAClickAsksForAnOrderEntryAtTheRealPrice() throws Exception {
        start(false, LAST);
        // Switches the price axis to percent of a reference price, so pixel rows stand for percent
        // values, not prices.
        chart.getMainSubgraphController().getConvertersAndModels().getPriceAxisConverter().getModel().getConfiguration()
            .setLogic(PriceAxisConverterLogic.PERCENT_TO_REFERENCE);
        paint();
        // The reference price is read from the main series so that 0.9800 can be turned into its
        // axis value with RELATIVE.
        double reference = new MainSeriesReferencePriceProvider(chart.getModel().getData()).getReferencePrice();
        // the market (last close) is 0.9781
        press("Limit");
        click(500, yOf(PriceAxisValueTransformer.RELATIVE.getTransformedValue(0.9800, reference)));
        OrderEntryBlank blank = (OrderEntryBlank) calls.get(0);
        assertEquals(OrderSide.SELL, blank.getOrderSide());
        // The blank must carry the real price 0.9800, within one tick, and the side derived from
        // that price, not from the axis value.
        assertEquals(0.9800, blank.getPrice(), 0.0001);
    }

    @Test
    public void hideOrdersSettingAndContextMenuEntryHideThem() throws Exception {
        start(false, LAST);
        BufferedImage before = paint();
        SwingUtilities.invokeAndWait(() -> chart.process(Collections.singletonList(
            ChartTestObjects.createSingleOrderGroup("AUD/CAD", "1", 0.9830, 10.0))));
        BufferedImage with = paint();
        AbstractButton[] orders = new AbstractButton[1];
        // The ORDERS entry of a newly created context menu is found by its localized text.
        SwingUtilities.invokeAndWait(() -> orders[0] = find(chart.getChartContextMenuFactory().getContextMenuCreatingStrategy()
            .createContextMenu(), L10N.getMessage(ChartContextMenuMessageBundle.ORDERS)));
        SwingUtilities.invokeAndWait(() -> orders[0].doClick(0));
        // Clicking the entry turns the hideAllOrders chart setting on, after which the image must
        // match the one painted before any order.
        assertTrue(chart.getModel().getConfiguration().getChartSettings().getHideAllOrders());
        assertEquals(0, changedPixels(before, paint(), 0, 0, 1000, 600));
        // Clearing the setting directly brings the order back, pixel for pixel as it was painted
        // before.
        SwingUtilities.invokeAndWait(() -> chart.getModel().getConfiguration().getChartSettings().setHideAllOrders(false));
        assertEquals(0, changedPixels(with, paint(), 0, 0, 1000, 600));
    }

    /** The external drawings of the demo by id, with their prices. */
    private Map<Object, Double> externalDrawings() {
        // Reads the drawings of the first external drawing type only; the TreeMap orders them by
        // id for comparison.
        ExternalDrawingData data = chart.getModel().getData().getExternalDrawingData();
        Map<Object, Double> result = new TreeMap<>();
        for (ExternalDrawingModel<?> model : data.getModelsByType(data.getTypes().iterator().next()))
            result.put(model.getId(), model.getPrice());
        return result;
    }

    /** Pixels changed around the point of each external drawing of the given prices. */
    private int changedAround(BufferedImage a, BufferedImage b, double... prices) {
        int n = 0;
        ExternalDrawingData data = chart.getModel().getData().getExternalDrawingData();
        for (ExternalDrawingModel<?> model : data.getModelsByType(data.getTypes().iterator().next())) {
            // Only drawings whose price equals one of the given prices exactly are checked.
            if (Arrays.stream(prices).anyMatch(p -> p == model.getPrice())) {
                Point p = inView(chart.getMainSubgraphController().getConvertersAndModels().getTimeAxisConverter().convertTimeToPixels(model.getTime()), yOf(model.getPrice()));
                // Each drawing counts once if any pixel changed in the 6x6 box around its time and
                // price point, so the result is a number of drawings, not of pixels.
                n += changedPixels(a, b, p.x - 3, p.y - 3, p.x + 3, p.y + 3) > 0 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void demoSeedsGroupsAndItsToolbarChangesTheExternalDrawingsAndClosesTheChart() throws Exception {
        // The demo runs on the real clock and has no trading agent, so the listener records
        // nothing here.
        start(true, System.currentTimeMillis());
        // The demo seeds eight order group masters.
        assertEquals(8, ((TradingChartData<?>) chart.getModel().getData()).getMasters().size());
        Map<Object, Double> expected = new TreeMap<>();
        // The demo starts with external drawings 1 at 1.093 and 2 at 1.090.
        expected.put(1, 1.093);
        expected.put(2, 1.090);
        assertEquals(expected, externalDrawings());
        BufferedImage first = paint();

        // Add appends drawing 3 at 1.094, and exactly that point changes on screen.
        press("Add");
        expected.put(3, 1.094);
        assertEquals(expected, externalDrawings());
        BufferedImage added = paint();
        assertEquals(1, changedAround(first, added, 1.094));

        // Remove drops drawing 1 and leaves the others unchanged.
        press("Remove");
        expected.remove(1);
        assertEquals(expected, externalDrawings());

        // Reset replaces the drawings with 1 at 1.0915 and 2 at 1.0885, and both points change on
        // screen.
        press("Reset");
        expected.clear();
        expected.put(1, 1.0915);
        expected.put(2, 1.0885);
        assertEquals(expected, externalDrawings());
        assertEquals(2, changedAround(added, paint(), 1.0915, 1.0885));

        press("Edit");
        // Edit does not move drawing 1 at once, so its price is polled up to 150 times at 100 ms
        // until it reads 1.088.
        for (int i = 0; i < 150 && externalDrawings().get(1) != 1.088; i++)
            Thread.sleep(100);
        expected.put(1, 1.088);
        assertEquals(expected, externalDrawings());

        // Pressed last, by its text as it stands; nothing is asserted after it.
        press("CloseALl");
    }
}
