/*
 * Tests drawing hit detection against real time and price axis converters that are rebuilt before
 * each test. Each test places drawing points by time and price, then converts target times and
 * prices to pixels with the same converters. It asks isPointOver whether that pixel lies on the
 * drawing, and toggles the extended flag of an end to show hits beyond that end. One test checks
 * that a trend line model follows its current first point and stops listening to the point it
 * replaced.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.SystemTimeProvider;
import com.fenvetro.dxchartpro.chart.ChartSpecification;
import com.fenvetro.dxchartpro.drawing.impl.DefaultDrawingMarkerPainter;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.model.DefaultChartDataFactory;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisBounds;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConfiguration;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.dxfeed.event.candle.Candle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SwingTrendLineTest {
    /**
     * Fixed epoch-millisecond start; PERIOD of 60000 ms puts candles one minute apart.
     */
    private static final long START = 1_700_000_000_000L;
    private static final long PERIOD = 60_000L;

    private TimeAxisConverter time;
    private PriceAxisConverter price;
    private final PriceAxisBounds bounds = bounds();

    /**
     * 200 one-minute candles at 5 pixels each; prices 100..200 over 420 pixels.
     */
    @Before
    public void axes() {
        ChartModel<ChartData<Object>, Object> chartModel = new ChartModel<>(new DefaultChartDataFactory<>(),
            ChartSpecification.DEFAULT, new ChartConfiguration(), SystemTimeProvider.DEFAULT);
        List<Candle> candles = new ArrayList<>();
        // All candles close at 150, the bounds' reference price; only their times shape the time
        // axis.
        for (int i = 0; i < 200; i++) {
            Candle candle = new Candle();
            candle.setTime(START + i * PERIOD);
            candle.setClose(150);
            candles.add(candle);
        }
        chartModel.getData().addCandles(candles, null);
        chartModel.getData().setViewport(0, 200);
        // A 200-bar viewport over 1000 pixels gives 5 pixels per bar.
        chartModel.getData().setPixelWidth(1000);
        time = new TimeAxisConverter(chartModel);
        price = new PriceAxisConverter(new PriceAxisConfiguration(), true, null);
        // The pixel height is set before the extremums and reference price are taken from the
        // bounds, and afterAllRecalculations runs last.
        price.getModel().setPixelsAmount(420);
        price.getModel().reset();
        price.recalculateExtremums(bounds);
        price.setReferencePrice(bounds);
        price.afterAllRecalculations();
    }

    /**
     * The line goes from bar 10 at 120 to bar 50 at 180.
     */
    @Test
    public void pointOverTrendLine() {
        SwingTrendLine line = new SwingTrendLine(new TrendLineModel(), new DefaultDrawingMarkerPainter());
        line.setPoint(0, START + 10 * PERIOD, 120);
        line.setPoint(1, START + 50 * PERIOD, 180);
        // Bar 30 at 150 is halfway along both coordinates from (10, 120) to (50, 180), a point the
        // first assertion expects on the line.
        int x30 = time.convertTimeToPixels(START + 30 * PERIOD);
        // convertPriceToPixels returns a double, so it is rounded to the int pixel grid
        // isPointOver takes.
        int y150 = (int) Math.round(price.convertPriceToPixels(150));
        // The slope is 60 over 40 bars, or 1.5 per bar, so 20 bars past bar 50 the line reaches
        // 180 + 30 = 210.
        int x70 = time.convertTimeToPixels(START + 70 * PERIOD);
        int y210 = (int) Math.round(price.convertPriceToPixels(210));

        assertTrue(line.isPointOver(x30, y150, time, price, bounds));
        // A 3-pixel offset still hits and 20 pixels misses, so the hit tolerance lies between
        // them.
        assertTrue(line.isPointOver(x30, y150 + 3, time, price, bounds));
        assertFalse(line.isPointOver(x30, y150 + 20, time, price, bounds));
        // beyond the second end only when that end is extended
        assertFalse(line.isPointOver(x70, y210, time, price, bounds));
        // Extending the model's second point makes the line continue past bar 50.
        line.getModel().getSecondPoint().setExtended(true);
        assertTrue(line.isPointOver(x70, y210, time, price, bounds));
    }

    /**
     * The channel's first line goes from bar 50 at 140 to bar 90 at 160, its second line 20 lower;
     * an extended side is hit on both lines beyond their ends.
     */
    @Test
    public void replacedPointReportsToTheLineListeners() {
        TrendLineModel model = new TrendLineModel();
        List<DrawingEvent> events = new ArrayList<>();
        // Records every event the model fires.
        model.addModelListener(events::add);
        DrawingPoint replaced = model.getFirstPoint();
        DrawingPoint point = new DrawingPoint();
        model.setFirstPoint(point);
        // Discards the events fired by setFirstPoint itself, so only later point changes are
        // counted.
        events.clear();

        point.setPrice(1);
        assertEquals(1, events.size());
        // The replaced point's change adds nothing, so the model no longer listens to it.
        replaced.setPrice(2);
        assertEquals(1, events.size());
    }

    @Test
    public void pointOverExtendedChannel() {
        SwingChannel channel = new SwingChannel(new ChannelModel(), new DefaultDrawingMarkerPainter());
        channel.setPoint(0, START + 50 * PERIOD, 140);
        channel.setPoint(1, START + 90 * PERIOD, 160);
        channel.getModel().setHeight(-20);
        channel.getModel().getHighlight().setEnabled(false);
        // The slope is 20 over 40 bars, or 0.5 per bar, so the first line extended back to bar 30
        // is at 140 - 10 = 130, and the second line extended to bar 110 is at 140 + 10 = 150.
        int x30 = time.convertTimeToPixels(START + 30 * PERIOD);
        int x110 = time.convertTimeToPixels(START + 110 * PERIOD);
        int y130 = (int) Math.round(price.convertPriceToPixels(130));
        int y150 = (int) Math.round(price.convertPriceToPixels(150));

        // With neither end extended, both points lie outside the segments and miss.
        assertFalse(channel.isPointOver(x30, y130, time, price, bounds));
        assertFalse(channel.isPointOver(x110, y150, time, price, bounds));
        // Extending the first point reveals the backward hit on the first line at bar 30, and
        // extending the second point reveals the forward hit on the second line at bar 110.
        channel.getModel().getFirstPoint().setExtended(true);
        assertTrue(channel.isPointOver(x30, y130, time, price, bounds));
        channel.getModel().getSecondPoint().setExtended(true);
        assertTrue(channel.isPointOver(x110, y150, time, price, bounds));
    }

    /**
     * Visible and global range are both 100..200 with reference price 150; the recalculation
     * callback does nothing.
     */
    private static PriceAxisBounds bounds() {
        return new PriceAxisBounds() {
            public double getMaxValue() { return 200; }
            public double getMinValue() { return 100; }
            public double getGlobalMaximum() { return 200; }
            public double getGlobalMinimum() { return 100; }
            public boolean isVisible() { return true; }
            public void onPriceAxisConverterRecalculation(PriceAxisConverter converter) { }
            public double getReferencePrice() { return 150; }
        };
    }
}
