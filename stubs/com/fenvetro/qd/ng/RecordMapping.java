/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd.ng;

import com.fenvetro.qd.DataRecord;

/**
 * The base of the typed
 * views of a {@link DataRecord}'s fields.
 */
public class RecordMapping {
    private final DataRecord record;

    public RecordMapping(DataRecord record) {
        this.record = record;
    }

    public DataRecord getRecord() {
        return record;
    }
}
