package com.fenvetro.mdd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.fenvetro.qd.HistorySubscriptionFilter;
import com.fenvetro.qd.QDCollector;
import com.fenvetro.qd.QDFactory;
import com.fenvetro.qd.ng.RecordBuffer;

public class SchemeUtilTest {
	private static class Collector implements QDCollector {
		HistorySubscriptionFilter filter;
		QDCollector.Builder<?> copied;
	}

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
	public void testMappingsFollowRecordNames() {
		assertSame(SchemeUtil.SCHEME.findRecordByName("Quote&Q").getMapping(), SchemeUtil.getQuoteMapping('Q'));
		assertSame(SchemeUtil.find("Quote"), SchemeUtil.getQuoteMapping((char) 0));
		assertEquals("Book&Z", SchemeUtil.getBookMapping('Z').getRecord().getName());
		assertEquals("Candle{=m,price=ask}", SchemeUtil.getCandleMapping(1).getRecord().getName());
		assertEquals("TradeHistory", SchemeUtil.getTradeHistoryMapping().getRecord().getName());
		assertNull(SchemeUtil.getTradeMapping('a'));
	}

	@Test
	public void testPublishConfigurationStoresVersionInSeconds() {
		RecordBuffer out = new RecordBuffer();
		SchemeUtil.publishConfiguration(out, "IBM", 1700000123456L, "settings");
		String published = out.toString();
		assertTrue(published, published.startsWith("[Configuration #" + SchemeUtil.CODEC.encode("IBM") + " "));
		assertTrue(published, published.contains("Version=1700000123"));
		assertTrue(published, published.contains("Configuration=[B"));
	}
}
