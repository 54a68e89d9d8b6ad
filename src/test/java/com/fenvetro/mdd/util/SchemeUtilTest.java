/*
 * Tests two pieces of SchemeUtil. FilterHistoryFactory must build its collector from the factory's
 * history builder, copied from the given builder and carrying the filter. The Quote mapping must
 * be chosen by exchange code.
 */
package com.fenvetro.mdd.util;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.fenvetro.qd.HistorySubscriptionFilter;
import com.fenvetro.qd.QDCollector;
import com.fenvetro.qd.QDFactory;

public class SchemeUtilTest {
	/**
	 * Collector only records what its builder received, so the test can inspect it after build.
	 */
	private static class Collector implements QDCollector {
		HistorySubscriptionFilter filter;
		QDCollector.Builder<?> copied;
	}

	/**
	 * Every call on Builder returns the same collector, which records the filter and the builder
	 * copied from.
	 */
	private static class Builder implements QDCollector.Builder<Collector> {
		final Collector collector = new Collector();

		public QDCollector.Builder<Collector> copyFrom(QDCollector.Builder<?> other) {
			collector.copied = other;
			return this;
		}

		public QDCollector.Builder<Collector> withHistoryFilter(HistorySubscriptionFilter filter) {
			collector.filter = filter;
			return this;
		}

		public Collector build() {
			return collector;
		}
	}

	@Test
	public void testFilterHistoryFactoryBuildsFilteredHistoryCollector() {
		HistorySubscriptionFilter filter = new HistorySubscriptionFilter() {};
		Builder given = new Builder();
		// historyBuilder returns a fresh Builder, distinct from given. The two assertSame checks
		// therefore show that the factory's builder had copyFrom(given) and
		// withHistoryFilter(filter) called on it.
		QDFactory factory = new QDFactory() {
			public QDCollector.Builder<?> historyBuilder() {
				return new Builder();
			}
		};
		Collector collector = (Collector) new FilterHistoryFactory(filter).createCollector(factory, given);
		assertSame(filter, collector.filter);
		assertSame(given, collector.copied);
	}

	@Test
	public void testExchangeCodeSelectsSuffixedRecord() {
		// Exchange code 'Q' selects the record suffixed &Q, and char 0 selects the plain Quote
		// record.
		assertSame(SchemeUtil.SCHEME.findRecordByName("Quote&Q").getMapping(), SchemeUtil.getQuoteMapping('Q'));
		assertSame(SchemeUtil.find("Quote"), SchemeUtil.getQuoteMapping((char) 0));
	}
}
