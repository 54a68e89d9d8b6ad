/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd;

import com.dxfeed.event.candle.impl.CandleMapping;
import com.dxfeed.event.candle.impl.TradeHistoryMapping;
import com.dxfeed.event.market.impl.BookMapping;
import com.dxfeed.event.market.impl.FundamentalMapping;
import com.dxfeed.event.market.impl.MarketMakerMapping;
import com.dxfeed.event.market.impl.OrderMapping;
import com.dxfeed.event.market.impl.ProfileMapping;
import com.dxfeed.event.market.impl.QuoteMapping;
import com.dxfeed.event.market.impl.SummaryMapping;
import com.dxfeed.event.market.impl.TimeAndSaleMapping;
import com.dxfeed.event.market.impl.TradeETHMapping;
import com.dxfeed.event.market.impl.TradeMapping;
import com.dxfeed.event.misc.impl.ConfigurationMapping;
import com.dxfeed.event.option.impl.GreeksMapping;
import com.dxfeed.event.option.impl.SeriesMapping;
import com.dxfeed.event.option.impl.TheoPriceMapping;
import com.dxfeed.event.option.impl.UnderlyingMapping;
import com.fenvetro.qd.kit.PentaCodec;
import com.fenvetro.qd.ng.RecordMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Makes QD collectors. The
 * default scheme of this stand-in has the penta codec and the feed records: Quote, Trade, TradeETH,
 * Summary, Fundamental and Book, each plain and per exchange A-Z ("Quote&Q"), the minute bid, ask and
 * mark candles, and one record of each other kind; a host that runs QD supplies its own factory.
 */
public abstract class QDFactory {
    private static final DataScheme DEFAULT_SCHEME = new DataScheme(PentaCodec.INSTANCE, createDefaultRecords());

    public static DataScheme getDefaultScheme() {
        return DEFAULT_SCHEME;
    }

    public abstract QDCollector.Builder<?> historyBuilder();

    private static List<DataRecord> createDefaultRecords() {
        List<DataRecord> records = new ArrayList<>();
        addWithExchanges(records, "Quote", QuoteMapping::new);
        addWithExchanges(records, "Trade", TradeMapping::new);
        addWithExchanges(records, "TradeETH", TradeETHMapping::new);
        addWithExchanges(records, "Summary", SummaryMapping::new);
        addWithExchanges(records, "Fundamental", FundamentalMapping::new);
        addWithExchanges(records, "Book", BookMapping::new);
        for (String price : new String[] {"bid", "ask", "mark"}) {
            records.add(new DataRecord("Candle{=m,price=" + price + "}", CandleMapping::new));
        }
        records.add(new DataRecord("MarketMaker", MarketMakerMapping::new));
        records.add(new DataRecord("Profile", ProfileMapping::new));
        records.add(new DataRecord("TimeAndSale", TimeAndSaleMapping::new));
        records.add(new DataRecord("TradeHistory", TradeHistoryMapping::new));
        records.add(new DataRecord("Configuration", ConfigurationMapping::new));
        records.add(new DataRecord("Order", OrderMapping::new));
        records.add(new DataRecord("TheoPrice", TheoPriceMapping::new));
        records.add(new DataRecord("Greeks", GreeksMapping::new));
        records.add(new DataRecord("Series", SeriesMapping::new));
        records.add(new DataRecord("Underlying", UnderlyingMapping::new));
        return records;
    }

    private static void addWithExchanges(List<DataRecord> records, String name, Function<DataRecord, ? extends RecordMapping> mapping) {
        records.add(new DataRecord(name, mapping));
        for (char exchange = 'A'; exchange <= 'Z'; exchange++) {
            records.add(new DataRecord(name + "&" + exchange, mapping));
        }
    }
}
