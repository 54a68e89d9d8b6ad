/*
 * Looks up record mappings in the default QD data scheme once, when the class loads, and hands
 * them out through static getters. Six record kinds are resolved per exchange code. Slot 0 of each
 * 128-entry array holds the record named plainly, and slot c holds the record named with "&" and
 * that character. Ten other kinds are held in single fields, and three candle records for bid, ask
 * and mark prices sit in a 3-entry array. A record the scheme lacks leaves null in its field or
 * slot, and publishConfiguration writes one configuration record into a caller's buffer.
 */
package com.fenvetro.mdd.util;

import com.fenvetro.qd.DataRecord;
import com.fenvetro.qd.DataScheme;
import com.fenvetro.qd.QDFactory;
import com.fenvetro.qd.SymbolCodec;
import com.fenvetro.qd.ng.RecordBuffer;
import com.fenvetro.qd.ng.RecordCursor;
import com.fenvetro.qd.ng.RecordMapping;
import com.fenvetro.qd.util.MappingUtil;
import com.fenvetro.util.TimeUtil;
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

/**
 * Provides access to RecordMapping instances.
 */
public class SchemeUtil {
    /**
     * SCHEME must stay declared above the mapping fields, because static initializers run in text
     * order and the find calls below read it.
     */
    public static final DataScheme SCHEME = QDFactory.getDefaultScheme();
    public static final SymbolCodec CODEC = SCHEME.getCodec();

    /**
     * Indexed by exchange code 0..127. A char of 128 or above makes the matching getter throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final QuoteMapping[] quoteMappings = new QuoteMapping[128];
    private static final TradeMapping[] tradeMappings = new TradeMapping[128];
    private static final TradeETHMapping[] tradeETHMappings = new TradeETHMapping[128];
    private static final SummaryMapping[] summaryMappings = new SummaryMapping[128];
    private static final FundamentalMapping[] fundamentalMappings = new FundamentalMapping[128];
    private static final BookMapping[] bookMappings = new BookMapping[128];
    private static final CandleMapping[] candleMappings = new CandleMapping[3];

    /**
     * Each cast assumes the scheme's record of that name carries a mapping of this class. A null
     * from find passes through the cast and is stored as null.
     */
    private static final MarketMakerMapping marketMakerMapping = (MarketMakerMapping)find("MarketMaker");
    private static final ProfileMapping profileMapping = (ProfileMapping)find("Profile");
    private static final TimeAndSaleMapping timeAndSaleMapping = (TimeAndSaleMapping)find("TimeAndSale");
    private static final TradeHistoryMapping tradeHistoryMapping = (TradeHistoryMapping)find("TradeHistory");
    private static final ConfigurationMapping configurationMapping = (ConfigurationMapping)find("Configuration");
    private static final OrderMapping orderMapping = (OrderMapping)find("Order");
    private static final TheoPriceMapping theoPriceMapping = (TheoPriceMapping)find("TheoPrice");
    private static final GreeksMapping greeksMapping = (GreeksMapping)find("Greeks");
    private static final SeriesMapping seriesMapping = (SeriesMapping)find("Series");
    private static final UnderlyingMapping underlyingMapping = (UnderlyingMapping)find("Underlying");

    /**
     * Looks up the record by the exact name given, with no exchange suffix.
     */
    public static RecordMapping find(String name) {
        return find(name, (char)0);
    }

    private static RecordMapping find(String name, char exchangeCode) {
        // Code 0 means no suffix; any other code, e.g. 'Q', looks up "Quote&Q".
        DataRecord dataRecord = SCHEME.findRecordByName(exchangeCode == 0 ? name : name + "&" + exchangeCode);
        return dataRecord == null ? null : dataRecord.getMapping();
    }

    static {
        // Runs after all the field initializers above, so the arrays already exist. Slots for
        // codes the scheme doesn't define stay null.
        for (char i = 0; i < 128; i++) {
            quoteMappings[i] = (QuoteMapping)find("Quote", i);
            tradeMappings[i] = (TradeMapping)find("Trade", i);
            tradeETHMappings[i] = (TradeETHMapping)find("TradeETH", i);
            summaryMappings[i] = (SummaryMapping)find("Summary", i);
            fundamentalMappings[i] = (FundamentalMapping)find("Fundamental", i);
            bookMappings[i] = (BookMapping)find("Book", i);
        }
        // The candle indexes are fixed here as 0 bid, 1 ask and 2 mark, which is what
        // getCandleMapping(type) expects.
        candleMappings[0] = (CandleMapping)find("Candle{=m,price=bid}");
        candleMappings[1] = (CandleMapping)find("Candle{=m,price=ask}");
        candleMappings[2] = (CandleMapping)find("Candle{=m,price=mark}");
    }

    public static QuoteMapping getQuoteMapping(char exchangeCode) {
        return quoteMappings[exchangeCode];
    }

    public static TradeMapping getTradeMapping(char exchangeCode) {
        return tradeMappings[exchangeCode];
    }

    public static TradeETHMapping getTradeETHMapping(char exchangeCode) {
        return tradeETHMappings[exchangeCode];
    }

    public static SummaryMapping getSummaryMapping(char exchangeCode) {
        return summaryMappings[exchangeCode];
    }

    public static FundamentalMapping getFundamentalMapping(char exchangeCode) {
        return fundamentalMappings[exchangeCode];
    }

    public static BookMapping getBookMapping(char exchangeCode) {
        return bookMappings[exchangeCode];
    }

    /**
     * Only 0, 1 or 2 are valid; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static CandleMapping getCandleMapping(int type) {
        return candleMappings[type];
    }

    public static GreeksMapping getGreeksMapping() {
        return greeksMapping;
    }

    public static SeriesMapping getSeriesMapping() {
        return seriesMapping;
    }

    public static UnderlyingMapping getUnderlyingMapping() {
        return underlyingMapping;
    }

    public static MarketMakerMapping getMarketMakerMapping() {
        return marketMakerMapping;
    }

    public static OrderMapping getOrderMapping() {
        return orderMapping;
    }

    public static ProfileMapping getProfileMapping() {
        return profileMapping;
    }

    public static TimeAndSaleMapping getTimeAndSaleMapping() {
        return timeAndSaleMapping;
    }

    public static TheoPriceMapping getTheoPriceMapping() {
        return theoPriceMapping;
    }

    public static TradeHistoryMapping getTradeHistoryMapping() {
        return tradeHistoryMapping;
    }

    /**
     * Adds one record to out, keyed by the symbol and its cipher from the scheme codec, then fills
     * in the version and the marshalled configuration object. The version is converted to seconds
     * by TimeUtil.getSecondsFromTime, so the caller passes a time in milliseconds. The scheme must
     * define Configuration, or configurationMapping is null.
     */
    public static void publishConfiguration(RecordBuffer out, String symbol, long version, Object configuration) {
        RecordCursor cur = out.add(configurationMapping.getRecord(), CODEC.encode(symbol), symbol);
        configurationMapping.setVersion(cur, TimeUtil.getSecondsFromTime(version));
        configurationMapping.setConfiguration(cur, MappingUtil.getMarshalled(configuration));
    }

    /**
     * The constructor is private because only the static members are used.
     */
    private SchemeUtil() {}
}
