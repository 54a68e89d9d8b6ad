/*
 * Receives the trade groups to show through process, runtime modification events, and a close
 * call. resetGroups clears the shown groups by passing an empty collection to process.
 */
package com.fenvetro.dxchartpro.api.trading.integration;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;

import java.util.Collection;
import java.util.Collections;

public interface ChartTradingAgent {
    void runtimeModification(ChartRuntimeModificationUpdate event);
    void process(Collection<ChartTradeGroup> trading);
    void close();

    default void resetGroups() {
        process(Collections.emptyList());
    }

}
