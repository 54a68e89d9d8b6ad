/*
 * Rebuilds an order book by replaying the events packed in POCBlock data up to a stop time.
 * addBlock decodes each event and passes it to update. update reallocates the four level arrays on
 * init events and raises the tracked precision from event prices. It also applies insert, update
 * and delete actions to the bid or ask array, central or implied, chosen by event type and the 'K'
 * condition. getHalf then merges one side's central and implied levels into a map keyed by price.
 */
package com.fenvetro.mdd.util;

import com.fenvetro.io.ByteArrayInput;
import com.fenvetro.qd.util.Decimal;
import com.fenvetro.qd.util.ShortString;

import java.io.IOException;
import java.util.Arrays;
import java.util.SortedMap;
import java.util.TreeMap;

public class POCBook {
    /**
     * Zero-length array shared by every side whose depth is 0, so init allocates nothing for such
     * sides.
     */
    private static final int[] EMPTY_INT = new int[0];

    // ------------------------------ Parameters  ------------------------------

    private static final int STEP = 4;
    /**
     * Offsets within a STEP-int level; offset 0 of a level is never written by update, only moved
     * or zeroed with the rest of the slot.
     */
    private static final int PRICE = 1;
    private static final int SIZE = 2;
    private static final int COUNT = 3;

    // ------------------------------ Instance fields ------------------------------

    private int[] bidCentral = EMPTY_INT;
    private int[] bidImplied = EMPTY_INT;
    private int[] askCentral = EMPTY_INT;
    private int[] askImplied = EMPTY_INT;
    /**
     * Largest decimal precision seen among event prices since the last init, which resets it to
     * -20.
     */
    private int precision;

    // ------------------------------ Instance methods ------------------------------

    public void addBlock(POCBlock block, long stopTime) throws IOException {
        // One event object is reused for every record, because read overwrites all of its fields.
        POCEvent event = new POCEvent();
        // True between a type -2 event and the next type -3 event; while it is set, events after
        // stopTime are still applied so a snapshot is replayed whole.
        boolean snapshot = false;
        ByteArrayInput bin = new ByteArrayInput(block.data);
        while (bin.hasAvailable()) {
            event.read(bin, block.baseTime, block.version);
            if (event.type == -2)
                snapshot = true;
            else if (event.type == -3)
                snapshot = false;
            if (event.eventTime > stopTime && !snapshot)
                continue; // ignore events after stop time (unless it's a snapshot)
            update(event);
        }
    }

    public int getPrecision() {
        return precision;
    }

    public int getCentralDepth() {
        return bidCentral.length / STEP;
    }

    /**
     * Builds a new map on each call; a price present at both a central and an implied level gets
     * one entry whose size and count are summed.
     */
    public SortedMap<Decimal, int[]> getHalf(boolean isBid) {
        SortedMap<Decimal, int[]> half = new TreeMap<Decimal, int[]>();
        add(half, isBid ? bidCentral : askCentral);
        add(half, isBid ? bidImplied : askImplied);
        return half;
    }

    @Override
    public String toString() {
        return "Book(" + precision + " [" + getCentralDepth() + "])";
    }

    // ------------------------------ Supporting methods ------------------------------

    private void add(SortedMap<Decimal, int[]> half, int[] levels) {
        // Each map value is {price, total size, total count}, with PRICE and SIZE used as indexes
        // 1 and 2 of this three-int array; e.g. size 5 count 2 plus size 3 count 1 at one price
        // gives {p, 8, 3}.
        for (int i = 0; i < levels.length; i += STEP) {
            int price = levels[i + PRICE];
            // Price 0 marks an empty slot, left by init or by a delete.
            if (price == 0)
                continue;
            int[] priceSizeCount = half.get(new Decimal(price));
            if (priceSizeCount == null)
                half.put(new Decimal(price), priceSizeCount = new int[] { price, 0, 0 });
            priceSizeCount[PRICE] += levels[i + SIZE];
            priceSizeCount[SIZE] += levels[i + COUNT];
        }
    }

    /**
     * Types -1 and -2 carry the central depth in priceLevel and the implied depth in updateAction;
     * only types 0 (bid) and 1 (ask) go on to change levels.
     */
    private void update(POCEvent event) {
        // init
        if (event.type == -1 || event.type == -2)
            init(event.priceLevel, event.updateAction);
        // precision
        if (event.type == 0 || event.type == 1 || event.type == 2 || event.type == -4)
            updatePrecision(event.price);
        // update book content
        if (event.type != 0 && event.type != 1)
            return;
        boolean isBid = event.type == 0;
        // The raw code is compared with 'K' first; otherwise a nonzero code is decoded as a
        // ShortString and searched for 'K', and zero means no conditions.
        boolean isImplied = event.conditions == 'K' ||
            event.conditions != 0 && ShortString.decode(event.conditions).indexOf('K') >= 0;
        int[] levels = isBid ? (isImplied ? bidImplied : bidCentral) : (isImplied ? askImplied : askCentral);
        // priceLevel is 1-based: level 1 starts at index 0 and level 3 at index 8, so level 0 or a
        // level beyond the depth set by init throws.
        int level = (event.priceLevel - 1) * STEP;
        if (level < 0 || level >= levels.length)
            throw new IllegalArgumentException("illegal price level " + event.priceLevel);
        // Insert moves this level and the later ones down one slot, and the last level falls off;
        // e.g. with depth 3 and priceLevel 1, indexes 0..7 are copied to 4..11, while at the last
        // level nothing moves and the slot is overwritten.
        if (event.updateAction == 0) {
            // insert
            if (level < levels.length - STEP)
                System.arraycopy(levels, level, levels, level + STEP, levels.length - STEP - level);
            levels[level + PRICE] = event.price;
            levels[level + SIZE] = event.size;
            levels[level + COUNT] = event.count;
        } else if (event.updateAction == 1 || event.updateAction == 5) {
            // update
            levels[level + PRICE] = event.price;
            levels[level + SIZE] = event.size;
            levels[level + COUNT] = event.count;
        } else if (event.updateAction == 2) {
            // delete
            if (level < levels.length - STEP)
                System.arraycopy(levels, level + STEP, levels, level, levels.length - STEP - level);
            // After later levels move up one slot, the last slot is zeroed so that it reads as
            // empty.
            levels[levels.length - STEP + PRICE] = 0;
            levels[levels.length - STEP + SIZE] = 0;
            levels[levels.length - STEP + COUNT] = 0;
        } else if (event.updateAction == 3) {
            // delete all
            Arrays.fill(levels, 0);
        } else if (event.updateAction == 4) {
            // delete all before
            System.arraycopy(levels, level + STEP, levels, 0, levels.length - STEP - level);
            // Levels 1 through priceLevel are dropped; e.g. with depth 3 and priceLevel 2, level 3
            // moves to indexes 0..3 and indexes 4..11 are zeroed.
            Arrays.fill(levels, levels.length - STEP - level, levels.length, 0);
        } else {
            throw new IllegalArgumentException("illegal update action " + event.updateAction);
        }
    }

    /**
     * The limits keep depth * STEP within int; e.g. depth 2 gives arrays of 8 ints, and all
     * previous levels are discarded.
     */
    private void init(int centralDepth, int impliedDepth) {
        if (centralDepth < 0 || centralDepth > Integer.MAX_VALUE / STEP)
            throw new IllegalArgumentException("illegal central depth " + centralDepth);
        if (impliedDepth < 0 || impliedDepth > Integer.MAX_VALUE / STEP)
            throw new IllegalArgumentException("illegal implied depth " + impliedDepth);
        bidCentral = centralDepth == 0 ? EMPTY_INT : new int[centralDepth * STEP];
        bidImplied = impliedDepth == 0 ? EMPTY_INT : new int[impliedDepth * STEP];
        askCentral = centralDepth == 0 ? EMPTY_INT : new int[centralDepth * STEP];
        askImplied = impliedDepth == 0 ? EMPTY_INT : new int[impliedDepth * STEP];
        // Starting value that updatePrecision raises with Math.max as prices arrive.
        precision = -20;
    }

    private void updatePrecision(int price) {
        precision = Math.max(precision, Decimal.getDecimalPrecision(price));
    }
}
