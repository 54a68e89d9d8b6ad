/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd.ng;

import com.fenvetro.qd.DataRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of records to be
 * published.
 */
public class RecordBuffer {
    private final List<RecordCursor> cursors = new ArrayList<>();

    public RecordBuffer() {
    }

    /** Adds an empty record for the symbol and returns the cursor to fill it. */
    public RecordCursor add(DataRecord record, int cipher, String symbol) {
        RecordCursor cursor = new RecordCursor(record, cipher, symbol);
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public String toString() {
        return cursors.toString();
    }
}
