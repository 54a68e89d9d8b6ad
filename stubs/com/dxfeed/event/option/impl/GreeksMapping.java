/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.event.option.impl;

import com.fenvetro.qd.DataRecord;
import com.fenvetro.qd.ng.RecordMapping;

/**
 * The mapping of Greeks records.
 */
public class GreeksMapping extends RecordMapping {
    public GreeksMapping(DataRecord record) {
        super(record);
    }
}
