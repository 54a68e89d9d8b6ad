/*
 * Holds one decoded book or trade event and converts it to and from compact integers. write stores
 * eventTime relative to a block base time and time relative to eventTime. read undoes that in the
 * same field order and skips count for versions below 2. toString renders the fields with time,
 * ShortString and Decimal formatting.
 */
package com.fenvetro.mdd.util;

import com.fenvetro.io.BufferedInput;
import com.fenvetro.io.BufferedOutput;
import com.fenvetro.qd.util.Decimal;
import com.fenvetro.qd.util.ShortString;
import com.fenvetro.util.TimeFormat;

import java.io.IOException;

public class POCEvent {
    // ------------------------------ Instance fields ------------------------------

    public long eventTime;
    public int type;
    public long conditions;
    public int updateAction;
    public int priceLevel;
    public long time;
    public int price;
    public int size;
    public int count; // not present before version 2

    // ------------------------------ Instance methods ------------------------------

    public POCEvent set(
        long eventTime, int type, long conditions, int updateAction, int priceLevel, long time,
        int price, int size, int count)
    {
        this.eventTime = eventTime;
        this.type = type;
        this.conditions = conditions;
        this.updateAction = updateAction;
        this.priceLevel = priceLevel;
        this.time = time;
        this.price = price;
        this.size = size;
        this.count = count;
        // Returns this so that a call can be chained into write.
        return this;
    }

    public void write(BufferedOutput out, long baseTime) throws IOException {
        // Times are stored as deltas so they stay small in compact form; the order here must match
        // read exactly.
        out.writeCompactLong(eventTime - baseTime);
        out.writeCompactInt(type);
        out.writeCompactLong(conditions);
        out.writeCompactInt(updateAction);
        out.writeCompactInt(priceLevel);
        out.writeCompactLong(time - eventTime);
        out.writeCompactInt(price);
        out.writeCompactInt(size);
        out.writeCompactInt(count);
    }

    public void read(BufferedInput in, long baseTime, int version) throws IOException {
        eventTime = in.readCompactLong() + baseTime;
        type = in.readCompactInt();
        conditions = in.readCompactLong();
        updateAction = in.readCompactInt();
        priceLevel = in.readCompactInt();
        time = in.readCompactLong() + eventTime;
        price = in.readCompactInt();
        size = in.readCompactInt();
        // write always emits count, so its output must be read with version 2 or later to stay
        // aligned.
        count = version < 2 ? 0 : in.readCompactInt();
    }

    @Override
    public String toString() {
        return "Event(" +
            TimeFormat.DEFAULT.format(eventTime) +
            " " + type +
            " " + (conditions == 0 ? "''" : ShortString.decode(conditions)) +
            " " + updateAction +
            " " + priceLevel +
            " " + TimeFormat.DEFAULT.format(time) +
            " " + Decimal.toString(price) +
            " " + size +
            " " + count +
            ")";
    }
}
