/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd;

import com.fenvetro.qd.ng.RecordMapping;

import java.util.function.Function;

/**
 * A named record of a
 * {@link DataScheme}, with the mapping that reads and writes its fields.
 */
public class DataRecord {
    private final String name;
    private final RecordMapping mapping;

    public DataRecord(String name, Function<DataRecord, ? extends RecordMapping> mapping) {
        this.name = name;
        this.mapping = mapping.apply(this);
    }

    public String getName() {
        return name;
    }

    public RecordMapping getMapping() {
        return mapping;
    }

    @Override
    public String toString() {
        return name;
    }
}
