/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd;

import com.fenvetro.qd.stats.QDStats;

/**
 * A collector of data of one
 * contract, with its builder and the factory a QD system asks for collectors.
 */
public interface QDCollector {

    interface Factory {
        QDCollector createCollector(QDFactory factory, Builder<?> builder);

        QDStats.SType getStatsType();
    }

    interface Builder<T extends QDCollector> {
        Builder<T> copyFrom(Builder<?> other);

        Builder<T> withHistoryFilter(HistorySubscriptionFilter filter);

        T build();
    }
}
