/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.event.candle.impl;

import com.fenvetro.qd.DataRecord;
import com.fenvetro.qd.ng.RecordMapping;

/**
 * The mapping of Candle records.
 */
public class CandleMapping extends RecordMapping {
    public CandleMapping(DataRecord record) {
        super(record);
    }
}
