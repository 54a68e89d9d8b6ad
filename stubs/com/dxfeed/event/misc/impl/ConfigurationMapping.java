/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.event.misc.impl;

import com.fenvetro.qd.DataRecord;
import com.fenvetro.qd.ng.RecordCursor;
import com.fenvetro.qd.ng.RecordMapping;

/**
 * The mapping of Configuration
 * records, which carry a version and a marshalled configuration object.
 */
public class ConfigurationMapping extends RecordMapping {
    public ConfigurationMapping(DataRecord record) {
        super(record);
    }

    public void setVersion(RecordCursor cursor, int version) {
        cursor.setValue("Version", version);
    }

    public void setConfiguration(RecordCursor cursor, Object configuration) {
        cursor.setValue("Configuration", configuration);
    }
}
