/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.event.market.impl;

import com.fenvetro.qd.DataRecord;
import com.fenvetro.qd.ng.RecordMapping;

/**
 * The mapping of Book records.
 */
public class BookMapping extends RecordMapping {
    public BookMapping(DataRecord record) {
        super(record);
    }
}
