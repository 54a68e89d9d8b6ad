/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.event.candle;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The symbol of a candle series, a
 * base symbol with attributes, written as {@code BASE{=period,price=code,key=value...}}, for example
 * {@code AUD/CAD{=5m,price=bid}}. Default attributes (tick period, last price) are left out. The text
 * is kept in one normal form (period, price, then other attributes by key), so symbols built with the
 * same attributes in any order are equal and {@link #valueOf(String)} reads {@link #toString()} back.
 * Attributes other than period and price are kept as text only.
 */
public class CandleSymbol {
    private final String baseSymbol;
    private final CandlePeriod period;
    private final CandlePrice price;
    private final Map<String, String> others;
    private final String text;

    private CandleSymbol(String baseSymbol, CandlePeriod period, CandlePrice price, Map<String, String> others) {
        this.baseSymbol = Objects.requireNonNull(baseSymbol);
        this.period = period;
        this.price = price;
        this.others = others;
        StringBuilder attributes = new StringBuilder();
        if (!period.equals(CandlePeriod.TICK)) {
            attributes.append(",=").append(period);
        }
        if (price != CandlePrice.DEFAULT) {
            attributes.append(",price=").append(price.getCode());
        }
        others.forEach((key, value) -> attributes.append(',').append(key).append('=').append(value));
        text = attributes.length() == 0 ? baseSymbol : baseSymbol + "{" + attributes.substring(1) + "}";
    }

    /** Parses a symbol with or without attributes. */
    public static CandleSymbol valueOf(String symbol) {
        int open = symbol.indexOf('{');
        if (open < 0 || !symbol.endsWith("}")) {
            return new CandleSymbol(symbol, CandlePeriod.TICK, CandlePrice.DEFAULT, new TreeMap<>());
        }
        CandlePeriod period = CandlePeriod.TICK;
        CandlePrice price = CandlePrice.DEFAULT;
        Map<String, String> others = new TreeMap<>();
        for (String attribute : symbol.substring(open + 1, symbol.length() - 1).split(",")) {
            int eq = attribute.indexOf('=');
            if (eq < 0) {
                throw new IllegalArgumentException("Attribute without '=' in \"" + symbol + "\"");
            }
            String key = attribute.substring(0, eq);
            String value = attribute.substring(eq + 1);
            if (key.isEmpty()) {
                period = CandlePeriod.parse(value);
            } else if (key.equals("price")) {
                price = CandlePrice.parse(value);
            } else {
                others.put(key, value);
            }
        }
        return new CandleSymbol(symbol.substring(0, open), period, price, others);
    }

    /**
     * Parses the symbol and sets the given attributes on it, replacing attributes of the same kind;
     * null attributes are skipped.
     */
    public static CandleSymbol valueOf(String symbol, CandleSymbolAttribute<?> attribute,
        CandleSymbolAttribute<?>... attributes)
    {
        CandleSymbol parsed = valueOf(symbol);
        CandlePeriod period = parsed.period;
        CandlePrice price = parsed.price;
        CandleSymbolAttribute<?>[] all = new CandleSymbolAttribute<?>[attributes.length + 1];
        all[0] = attribute;
        System.arraycopy(attributes, 0, all, 1, attributes.length);
        for (CandleSymbolAttribute<?> a : all) {
            if (a instanceof CandlePeriod) {
                period = (CandlePeriod) a;
            } else if (a instanceof CandlePrice) {
                price = (CandlePrice) a;
            } else if (a != null) {
                // dxFeed also applies exchange, session and alignment attributes; this stub throws
                // on them.
                throw new IllegalArgumentException("Unsupported candle symbol attribute " + a);
            }
        }
        return new CandleSymbol(parsed.baseSymbol, period, price, parsed.others);
    }

    public String getBaseSymbol() {
        return baseSymbol;
    }

    public CandlePeriod getPeriod() {
        return period;
    }

    public CandlePrice getPrice() {
        return price;
    }

    /** This stand-in keeps no alignment attribute: always null, which {@code valueOf} skips. */
    public CandleSymbolAttribute<?> getAlignment() {
        // dxFeed returns the default alignment here, never null.
        return null;
    }

    /** This stand-in keeps no exchange attribute: always null, which {@code valueOf} skips. */
    public CandleSymbolAttribute<?> getExchange() {
        // dxFeed returns the default exchange here, never null.
        return null;
    }

    /** This stand-in keeps no session attribute: always null, which {@code valueOf} skips. */
    public CandleSymbolAttribute<?> getSession() {
        // dxFeed returns the default session here, never null.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof CandleSymbol && text.equals(((CandleSymbol) o).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
