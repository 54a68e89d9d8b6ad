/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd.ng;

import com.fenvetro.qd.DataRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * One record of data for
 * one symbol in a {@link RecordBuffer}, with its field values by name.
 */
public class RecordCursor {
    private final DataRecord record;
    private final int cipher;
    private final String symbol;
    private final Map<String, Object> values = new HashMap<>();

    RecordCursor(DataRecord record, int cipher, String symbol) {
        this.record = record;
        this.cipher = cipher;
        this.symbol = symbol;
    }

    public void setValue(String field, Object value) {
        values.put(field, value);
    }

    @Override
    public String toString() {
        return record + " " + (cipher != 0 ? "#" + cipher : symbol) + " " + values;
    }
}
