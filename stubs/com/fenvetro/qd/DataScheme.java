/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The records a QD system
 * knows, by name, and the codec of its symbols.
 */
public class DataScheme {
    private final SymbolCodec codec;
    private final Map<String, DataRecord> records = new HashMap<>();

    public DataScheme(SymbolCodec codec, Collection<DataRecord> records) {
        this.codec = codec;
        for (DataRecord record : records) {
            this.records.put(record.getName(), record);
        }
    }

    public SymbolCodec getCodec() {
        return codec;
    }

    /** The record of that name, or null if the scheme has none. */
    public DataRecord findRecordByName(String name) {
        return records.get(name);
    }
}
