/*
 * Builds a chart model from a regular run of candles and checks TimeAxisConverter and
 * TimeAxisMarksGenerator against it. setUp fills the model and sets its pixel width before
 * creating the converter. Each test then changes the viewport or generates marks from that same
 * converter. The zone has a half-hour offset, so whole local hours fall on half hours in UTC, and
 * a mark placed by UTC hours would fail the minute check.
 */
package com.fenvetro.dxchartpro.subgraph.timeaxis;

import com.fenvetro.dxchartpro.DateTimePatternProvider;
import com.fenvetro.dxchartpro.SystemTimeProvider;
import com.fenvetro.dxchartpro.chart.ChartSpecification;
import com.fenvetro.dxchartpro.core.ChartFontStyle;
import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.model.DefaultChartDataFactory;
import com.fenvetro.dxchartpro.subgraph.AxisMark;
import com.dxfeed.event.candle.Candle;

import java.text.DateFormat;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Two days of 5-minute candles (the default time frame) from 12:00 local time, 6 pixels per bar.
 */
public class TimeAxisTest {
    /**
     * One bar lasts five minutes in milliseconds, and 288 such bars make a day, so COUNT covers
     * exactly 48 hours.
     */
    private static final long PERIOD = 5 * 60_000L;
    private static final int COUNT = 2 * 288;
    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Kolkata"); // UTC+5:30
    /**
     * Noon local time, so the first candle does not fall on a day boundary.
     */
    private static final long START = ZonedDateTime.of(2024, 1, 15, 12, 0, 0, 0, ZONE.toZoneId()).toInstant().toEpochMilli();

    private ChartModel<ChartData<Object>, Object> model;
    private TimeAxisConverter converter;

    @Before
    public void setUp() {
        model = new ChartModel<>(new DefaultChartDataFactory<>(), ChartSpecification.DEFAULT, new ChartConfiguration(),
            SystemTimeProvider.DEFAULT);
        List<Candle> candles = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) {
            Candle candle = new Candle();
            candle.setTime(START + i * PERIOD);
            candle.setClose(100 + i);
            candles.add(candle);
        }
        model.getData().addCandles(candles, null);
        // The whole data gets 6 pixels per bar; timeToPixelsAndBack narrows this later.
        model.getData().setPixelWidth(COUNT * 6);
        converter = new TimeAxisConverter(model);
    }

    @Test
    public void timeToPixelsAndBack() {
        model.getData().setViewport(100, 200);
        // The asserted step of 6 means 200 bars share the 1200 pixels of this viewport, which
        // starts at bar 100.
        model.getData().setPixelWidth(200 * 6);
        assertEquals(6, converter.getStep(), 1e-9);
        // inside the candles: the middle of the bar, and back to the candle's time
        long time = START + 150 * PERIOD;
        // Bar 150 is bar 50 of the viewport, so its time maps to the bar's centre, 50 * 6 + 3 =
        // 303. Any pixel of that bar (300 to 305) maps back to the bar's own time.
        assertEquals(50 * 6 + 3, converter.convertTimeToPixels(time));
        assertEquals(time, converter.convertPixelsToTime(50 * 6 + 5));
        // Times between candles are interpolated: half a period after a candle is half a step, 3
        // pixels, right of its centre.
        assertEquals(50 * 6 + 3 + 3, converter.convertTimeToPixels(time + PERIOD / 2));
        // beyond the last candle: extrapolated by the period
        long future = START + (COUNT - 1 + 3) * PERIOD;
        int x = converter.convertTimeToPixels(future);
        // Bar 578 lies 478 bars into the viewport, so it maps to 478 * 6 + 3 = 2871, and the time
        // comes back unchanged.
        assertEquals((COUNT - 1 + 3 - 100) * 6 + 3, x);
        assertEquals(future, converter.convertPixelsToTime(x));
    }

    @Test
    public void dayMarksAtDayChangeAndHourMarksWithinDay() {
        // Hour labels are expected in the locale's short time format in the chart zone, not in the
        // provider's HH:mm pattern.
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.US);
        timeFormat.setTimeZone(ZONE);
        TimeAxisMarksGenerator generator = new TimeAxisMarksGenerator(() -> Locale.US, SystemTimeProvider.DEFAULT,
            new FixedWidthDimensions(), model, new ZonePatternProvider());

        AxisMark<TimeMarkType>[] marks = generator.generateAxisMarks(converter);

        int days = 0;
        for (AxisMark<TimeMarkType> mark : marks) {
            long time = converter.convertPixelsToTime(mark.getCoordinate());
            // Every mark must sit exactly where its own time maps back to.
            assertEquals(mark.getCoordinate(), converter.convertTimeToPixels(time));
            ZonedDateTime local = Instant.ofEpochMilli(time).atZone(ZONE.toZoneId());
            assertEquals(0, local.getMinute());
            if (mark.getType() == DayMarkType.INSTANCE) {
                days++;
                assertEquals(0, local.getHour());
                // Day marks carry the first three letters of the English day name, upper case like
                // DayOfWeek names.
                assertEquals(local.getDayOfWeek().name().substring(0, 3), mark.getText());
            } else {
                assertEquals(TimeMarkFont.HOUR, mark.getType().getFont());
                assertEquals(timeFormat.format(new Date(time)), mark.getText());
            }
        }
        // The data runs from noon to noon over two days, so it crosses local midnight twice.
        assertEquals(2, days);
        // every whole hour after the first candle: 13:00 on the first day to 11:00 on the third
        assertEquals(47, marks.length);
    }

    /**
     * Text measures are fixed at 7 pixels a character and 12 pixels high, whatever font is
     * derived, so label widths do not depend on any real font.
     */
    private static class FixedWidthDimensions implements StringDimensions {
        public int getWidth(String str) { return 7 * str.length(); }
        public int getHeight(String str) { return 12; }
        public int getFontDescent() { return 3; }
        public StringDimensions derive(int size, Set<ChartFontStyle> styles) { return this; }
        public int getSize() { return 12; }
    }

    /**
     * Supplies the test zone, in which the generator places day and hour marks.
     */
    private static class ZonePatternProvider implements DateTimePatternProvider {
        public String getDatePattern() { return "yyyy-MM-dd"; }
        public String getTimePattern() { return "HH:mm"; }
        public String getDateTimePattern() { return "yyyy-MM-dd HH:mm"; }
        public TimeZone getTimeZone() { return ZONE; }
    }
}
