/*
 * Keeps one price per PERIOD-wide time slot of a day, in a fixed array indexed from dayStart.
 * addBlock fills the slots from type 2 events. write and read store the nonzero span as a min/max
 * index pair followed by the prices, and readBlock loads a chart block whose baseTime holds the
 * day start.
 */
package com.fenvetro.mdd.util;

import com.fenvetro.io.BufferedInput;
import com.fenvetro.io.BufferedOutput;
import com.fenvetro.io.ByteArrayInput;
import com.fenvetro.util.TimeFormat;

import java.io.IOException;
import java.util.Arrays;

public class POCChart {
    // ------------------------------ Parameters  ------------------------------

    public static final long PERIOD = 1000;

    // ------------------------------ Instance fields ------------------------------

    public long dayStart;
    /**
     * 90000 slots of PERIOD each, measured from dayStart; 0 means no price in that slot.
     */
    public final int[] prices = new int[90000];

    // ------------------------------ Instance methods ------------------------------

    public void addBlock(POCBlock block) throws IOException {
        // Only the first block sets the day start, so every later block is placed on the same day
        // grid.
        if (dayStart == 0)
            dayStart = POCUtil.TIMING.getByTime(block.baseTime).day_start;
        POCEvent event = new POCEvent();
        ByteArrayInput bin = new ByteArrayInput(block.data);
        while (bin.hasAvailable()) {
            event.read(bin, block.baseTime, block.version);
            if (event.type == 2) {
                // e.g. eventTime = dayStart + 3500 gives slot 3; a later event in the same slot
                // overwrites it, and times outside the array are dropped.
                int n = (int)((event.eventTime - dayStart) / PERIOD);
                if (n >= 0 && n < prices.length)
                    prices[n] = event.price;
            }
        }
    }

    public void write(BufferedOutput out) throws IOException {
        int max;
        // Trims zero runs from both ends; an all-zero chart writes min 0, max 0 and no prices.
        for (max = prices.length; max > 0 && prices[max - 1] == 0; max--);
        int min;
        for (min = 0; min < max && prices[min] == 0; min++);
        out.writeCompactInt(min);
        out.writeCompactInt(max);
        for (int i = min; i < max; i++)
            out.writeCompactInt(prices[i]);
    }

    public void read(BufferedInput in) throws IOException {
        int min = in.readCompactInt();
        int max = in.readCompactInt();
        // If min is at least max, no prices are read and the chart stays all zero.
        if (min < 0 || max > prices.length)
            throw new IOException("illegal chart range " + min + " " + max);
        Arrays.fill(prices, 0);
        for (int i = min; i < max; i++)
            prices[i] = in.readCompactInt();
    }

    public void readBlock(POCBlock block) throws IOException {
        // A chart block's baseTime is the day start written by POCUtil.zip.
        dayStart = block.baseTime;
        read(new ByteArrayInput(block.data));
    }

    @Override
    public String toString() {
        int max;
        for (max = prices.length; max > 0 && prices[max - 1] == 0; max--);
        int min;
        for (min = 0; min < max && prices[min] == 0; min++);
        return "Chart(" + TimeFormat.DEFAULT.format(dayStart) + " " + min + " " + max + ")";
    }
}
