package com.fenvetro.dxchartpro.subgraph.timeaxis;

import com.fenvetro.dxchartpro.DateTimePatternProvider;
import com.fenvetro.dxchartpro.SystemTimeProvider;
import com.fenvetro.dxchartpro.core.LocaleProvider;
import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.subgraph.AxisMark;
import com.fenvetro.dxchartpro.subgraph.AxisMarksGenerator;
import com.dxfeed.event.candle.CandleType;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Marks the visible candles where a unit of time changes in the user's time zone. The finest
 * mark type whose labels fit between its marks is chosen (never finer than the candle period);
 * each mark gets the coarsest type whose unit changed there, and marks whose labels would
 * overlap give way to coarser ones.
 */
public class TimeAxisMarksGenerator extends AxisMarksGenerator<TimeMarkType, TimeAxisConverter> {
    /** Minimum pixels between two labels */
    private static final int GAP = 10;
    /**
     * Approximate unit lengths, used only to compare with the candle period.
     */
    private static final long DAY = CandleType.DAY.getPeriodIntervalMillis();
    private static final long WEEK = CandleType.WEEK.getPeriodIntervalMillis();
    private static final long MONTH = CandleType.MONTH.getPeriodIntervalMillis();

    /** From the coarsest to the finest */
    private static final TimeMarkType[] REGULAR_TYPES = {
        YearMarkType.YEAR_20, YearMarkType.YEAR_10, YearMarkType.YEAR_5, YearMarkType.YEAR_2, YearMarkType.YEAR,
        QuarterMarkType.REGULAR, MonthMarkType.REGULAR, DayMarkType.INSTANCE, HourMarkType._4, HourMarkType._1,
        MinuteMarkType._30, MinuteMarkType._15, MinuteMarkType._10, MinuteMarkType._5, MinuteMarkType._1
    };
    /** Daily and weekly candles label months with the date of their first candle. */
    private static final TimeMarkType[] DAY_AND_WEEK_TYPES = REGULAR_TYPES.clone();

    static {
        // Same indexes as REGULAR_TYPES because it is a clone; only the quarter and month entries
        // differ.
        DAY_AND_WEEK_TYPES[Arrays.asList(REGULAR_TYPES).indexOf(QuarterMarkType.REGULAR)] = QuarterMarkType.FOR_DAY_AND_WEEK;
        DAY_AND_WEEK_TYPES[Arrays.asList(REGULAR_TYPES).indexOf(MonthMarkType.REGULAR)] = MonthMarkType.FOR_DAY_AND_WEEK;
    }

    private final ChartModel<?, ?> chartModel;
    private final Formats formats;
    /** Label widths by type, for lessThanWeek false and true */
    private final List<Map<TimeMarkType, Double>> widths = Arrays.asList(new HashMap<>(), new HashMap<>());

    public TimeAxisMarksGenerator(LocaleProvider localeProvider, SystemTimeProvider systemTimeProvider,
                                  StringDimensions stringDimensions, ChartModel<?, ?> chartModel,
                                  DateTimePatternProvider dateTimePatternProvider) {
        super(localeProvider, stringDimensions);
        this.chartModel = chartModel;
        this.formats = new Formats(locale, dateTimePatternProvider.getTimeZone());
    }

    @Override
    public AxisMark<TimeMarkType>[] generateAxisMarks(TimeAxisConverter converter) {
        ChartData<?> data = chartModel.getData();
        ValueList<ChartCandle> candles = data.getCandles().getCandles();
        int start = data.getStartIndex();
        // Ends at the last candle when the visible range runs past the data; an empty range yields
        // no marks.
        int end = Math.min(candles.getCount(), start + data.getVisibleIndexesCount());
        if (end <= start)
            return getNoMarks();

        long period = getPeriod();
        double step = converter.getStep();
        // Labels may differ for a visible span shorter than a week.
        boolean lessThanWeek = candles.getElement(end - 1).getTime() - candles.getElement(start).getTime() < WEEK;
        // Daily and weekly periods, but not monthly.
        TimeMarkType[] types = period >= DAY && period < MONTH ? DAY_AND_WEEK_TYPES : REGULAR_TYPES;
        int finest = 0;
        // The loop stops at the first type shorter than the period; finest ends as the last type
        // whose unit is at least label width + GAP pixels wide, or 0, the coarsest, if none is.
        // For example, a 4 hour type on 1 hour candles with step 10 spans 40 pixels.
        for (int i = 0; i < types.length && types[i].getMillis() >= period; i++) {
            if ((double)types[i].getMillis() / period * step >= getMaximumWidth(types[i], lessThanWeek) + GAP)
                finest = i;
        }

        ZoneId zone = formats.getTimeZone().toZoneId();
        List<AxisMark<TimeMarkType>> marks = new ArrayList<>();
        List<Integer> ranks = new ArrayList<>();
        // The candle before the range lets the first visible candle get a mark; with start 0 it
        // gets none.
        ZonedDateTime previous = start > 0 ? toZoned(candles.getElement(start - 1).getTime(), zone) : null;
        for (int i = start; i < end; i++) {
            long time = candles.getElement(i).getTime();
            ZonedDateTime current = toZoned(time, zone);
            // Ranks go from coarse to fine, so the first unit that changed is the coarsest one and
            // gives the mark its type.
            for (int rank = 0; previous != null && rank <= finest; rank++) {
                if (!types[rank].isSame(previous, current)) {
                    AxisMark<TimeMarkType> mark = new AxisMark<>(types[rank],
                        (int)converter.convertBarMedianToPixels(i - start), format(types[rank], time, lessThanWeek));
                    addWithoutOverlaps(marks, ranks, mark, rank);
                    break;
                }
            }
            previous = current;
        }
        return marks.isEmpty() ? getNoMarks() : marks.toArray(getNoMarks());
    }

    /**
     * Adds the mark unless its label overlaps a kept one of the same or a coarser rank; kept finer
     * ones that it overlaps are dropped.
     */
    private void addWithoutOverlaps(List<AxisMark<TimeMarkType>> marks, List<Integer> ranks, AxisMark<TimeMarkType> mark, int rank) {
        while (!marks.isEmpty()) {
            int last = marks.size() - 1;
            AxisMark<TimeMarkType> previous = marks.get(last);
            int distance = mark.getCoordinate() - previous.getCoordinate();
            // Labels are centred on their marks, so widths 40 and 30 need a distance of at least
            // 35 + GAP = 45.
            if (distance >= (stringDimensions.getWidth(previous.getText()) + stringDimensions.getWidth(mark.getText())) / 2 + GAP)
                break;
            // A kept mark of the same or a coarser rank wins and the new one is dropped; finer
            // ones are removed and the check repeats against the next kept mark.
            if (ranks.get(last) <= rank)
                return;
            marks.remove(last);
            ranks.remove(last);
        }
        marks.add(mark);
        ranks.add(rank);
    }

    private double getMaximumWidth(TimeMarkType type, boolean lessThanWeek) {
        return widths.get(lessThanWeek ? 1 : 0).computeIfAbsent(type, t -> {
            // The shared calendar needs the right zone before measuring, as before formatting.
            prepareCalendar(t);
            return t.calculateMaximumWidth(stringDimensions, lessThanWeek, formats);
        });
    }

    /**
     * Formats the label of a mark at the given time.
     */
    String format(TimeMarkType type, long time, boolean lessThanWeek) {
        // Time of day types get the real time and a calendar in the user's zone; date types get
        // the local time shifted into UTC.
        return type.formatTime(prepareCalendar(type) ? time : toLocalAsUtc(time), lessThanWeek, formats);
    }

    /**
     * Formats a time with the date and, for intraday candles, the time of day.
     */
    String formatTime(long time) {
        String date = formats.getDateWithYearFormat().format(new Date(toLocalAsUtc(time)));
        // Only the date part uses the shifted time.
        return getPeriod() < DAY ? date + " " + formats.getTimeFormat().format(new Date(time)) : date;
    }

    /**
     * Hour and minute marks round and format times in the user's zone; the date formats work in
     * UTC, so date marks get the local date and time as if it were UTC.
     *
     * @return true for a time of day type
     */
    private boolean prepareCalendar(TimeMarkType type) {
        boolean timeOfDay = type.getFont() == TimeMarkFont.HOUR || type.getFont() == TimeMarkFont.MINUTE;
        // CALENDAR is shared by all types, so every format and measure must call this first.
        TimeMarkType.CALENDAR.setTimeZone(timeOfDay ? formats.getTimeZone() : Formats.UTC_TZ);
        return timeOfDay;
    }

    private long toLocalAsUtc(long time) {
        TimeZone zone = formats.getTimeZone();
        // The offset at that instant, for example 7200000 added in a zone two hours ahead of UTC.
        return time + zone.getOffset(time);
    }

    private static ZonedDateTime toZoned(long time, ZoneId zone) {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(time), zone);
    }

    private long getPeriod() {
        return chartModel.getConfiguration().getTimeFrame().getPeriodIntervalMillis();
    }
}
