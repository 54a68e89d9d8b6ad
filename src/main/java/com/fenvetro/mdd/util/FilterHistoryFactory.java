package com.fenvetro.mdd.util;

import com.fenvetro.qd.HistorySubscriptionFilter;
import com.fenvetro.qd.QDCollector;
import com.fenvetro.qd.QDContract;
import com.fenvetro.qd.QDFactory;
import com.fenvetro.qd.stats.QDStats;

/**
 * Builds history-contract collectors that take their settings from the builder passed in and add
 * the fixed history subscription filter held here; the contract and stats type reported are both
 * history.
 */
public class FilterHistoryFactory implements QDCollector.Factory {

    private final HistorySubscriptionFilter filter;

    public FilterHistoryFactory(HistorySubscriptionFilter filter) {
        this.filter = filter;
    }

    public QDContract getContract() {
        return QDContract.HISTORY;
    }

    @Override
    public QDCollector createCollector(QDFactory factory, QDCollector.Builder<?> builder) {
        return factory.historyBuilder().copyFrom(builder).withHistoryFilter(filter).build();
    }

    @Override
    public QDStats.SType getStatsType() {
        return QDStats.SType.HISTORY;
    }
}
