/*
 * Supplies a fixed set of TimePeriod choices and a five-day default, built once in the static
 * initializer. A TreeSet orders the entries by TimePeriod's natural ordering and drops any that
 * compare equal, so the array's order and length follow compareTo, not insertion order. getItems
 * hands out the shared array itself, so a change to it is seen by every instance.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.data.TimePeriod;

import java.util.Collection;
import java.util.TreeSet;

public class TimePeriodDropdownModel implements DropdownModel<TimePeriod> {

    /**
     * This is a separate object from the 5D entry the loop builds with the same arguments.
     */
    private static final TimePeriod DEFAULT = new TimePeriod(5, "D", 10, 5);
    private static final TimePeriod[] PERIODS;
    static {
        Collection<TimePeriod> periods = new TreeSet<>();
        periods.add(new TimePeriod("Today", 10, 5));
        for (int i = 1; i < 6; i++) { // 1D - 5D
            periods.add(new TimePeriod(i, "D", 10, 5));
        }
        periods.add(new TimePeriod("WTD", 7, 4));
        for (int i = 2; i < 4; i++) { // 2W - 3W
            periods.add(new TimePeriod(i, "W", 11, 4));
        }
        periods.add(new TimePeriod("MTD", 5, 2));
        for (int i = 1; i < 7; i++) { // 1M - 6M
            periods.add(new TimePeriod(i, "M", 11, 2));
        }
        periods.add(new TimePeriod("YTD", 6, 1));
        // Years are listed explicitly because the steps are uneven: 1 to 5, then 10 and 20.
        for (int i : new int[] { 1, 2, 3, 4, 5, 10, 20 }) {
            periods.add(new TimePeriod(i, "Y", 11, 1));
        }
        PERIODS = new TimePeriod[periods.size()];
        periods.toArray(PERIODS);
    }

    @Override
    public TimePeriod[] getItems() {
        return PERIODS;
    }

    @Override
    public TimePeriod getDefaultItem() {
        return DEFAULT;
    }
}
