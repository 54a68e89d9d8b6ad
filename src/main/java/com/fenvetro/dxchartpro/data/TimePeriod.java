/*
 * Describes a look-back window, such as the current week or a number of days, and turns it into a
 * start timestamp. getFromTime copies a shared calendar fixed to the "CST" zone and UK locale and
 * sets it to now. It then truncates the copy to midnight, moves resetField to its start and steps
 * back along shiftField by the requested count. The count is stored plus one, which getFields and
 * toString undo. Ordering, equality and hashing use only shiftField and the stored count.
 */
package com.fenvetro.dxchartpro.data;

import com.fenvetro.dxchartpro.SystemTimeProvider;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimePeriod implements Comparable<TimePeriod> {
    private static final Logger LOGGER = LoggerFactory.getLogger(TimePeriod.class);

    private static final Calendar CALENDAR = Calendar.getInstance(TimeZone.getTimeZone("CST"), Locale.UK);
    private final int n;
    private final String periodName;
    private final int resetField;
    private final int shiftField;

    public TimePeriod(int n, String periodName, int resetField, int shiftField) {
        // Stored as n + 1, so a requested count of 0 becomes 1 and means the current period only.
        this.n = n + 1;
        this.periodName = periodName;
        this.resetField = resetField;
        this.shiftField = shiftField;
    }

    public TimePeriod(String periodName, int resetField, int shiftField) {
        this(0, periodName, resetField, shiftField);
    }

    TimePeriod() {
        this("Today", Calendar.HOUR, Calendar.DATE);
    }

    @Deprecated
    public Object[] getFields() {
        return new Object[]{n - 1, periodName, resetField, shiftField};
    }

    public int getShiftField() {
        return shiftField;
    }

    public int getPeriodCount() {
        return n;
    }

    public long getFromTime(SystemTimeProvider timeProvider) {
        // Working on a clone leaves the shared static calendar unmodified between calls.
        Calendar c = (Calendar) CALENDAR.clone();
        c.setTimeInMillis(timeProvider.currentTimeMillis());
        LOGGER.trace("resetField CurrentTime " + c.getTime().toString() + " : " + c.getTimeInMillis());

        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        LOGGER.trace("resetField DAY_OF_WEEK " + c.getTime().toString() + " : " + c.getTimeInMillis());


        // DATE sets the day of month to 1, DAY_OF_YEAR the day of year to 1 and DAY_OF_WEEK the
        // locale's first weekday; other fields, such as HOUR in the default constructor, are set
        // to 0.
        switch (resetField) {
            case Calendar.DATE:
            case Calendar.DAY_OF_YEAR:
                c.set(resetField, 1); // first day
                break;
            case Calendar.DAY_OF_WEEK:
                c.set(resetField, c.getFirstDayOfWeek());
                break;
            default:
                c.set(resetField, 0);
        }

        switch (shiftField) {
            case Calendar.DATE:
                // step back over the requested number of weekdays, skipping weekends
                int tradingDayCount = 0;
                // With a stored count of 3 (requested 2), starting on a Monday, the loop visits
                // Sunday, Saturday, Friday and Thursday and stops there, since only Friday and
                // Thursday count.
                while (tradingDayCount < n - 1) {
                    c.add(shiftField, -1);
                    int dow = c.get(Calendar.DAY_OF_WEEK);
                    if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY)
                        tradingDayCount++;
                }
                break;
            default:
                // 1 - n is minus the requested count, so a requested 2 with WEEK_OF_MONTH moves
                // two weeks back from the reset point.
                c.add(shiftField, 1 - n);
        }

        return c.getTimeInMillis();
    }

    @Override
    public String toString() {
        // A stored count of 1 prints only the name, such as "Today"; a stored 3 prints "2"
        // followed by the name.
        if (n == 1) return periodName;
        if (n == 2) return "1" + periodName;
        return (n - 1) + periodName;
    }

    @Override
    public int compareTo(TimePeriod o) {
        // The operands are swapped for the shift field, so larger shift-field constants sort
        // first; within one field, smaller counts come first.
        int d = Integer.valueOf(o.shiftField).compareTo(shiftField);
        return d != 0 ? d : Integer.valueOf(n).compareTo(o.n);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimePeriod that = (TimePeriod) o;

        return shiftField == that.shiftField && n == that.n;
    }

    @Override
    public int hashCode() {
        int result = shiftField;
        result = 31 * result + n;
        return result;
    }
}
