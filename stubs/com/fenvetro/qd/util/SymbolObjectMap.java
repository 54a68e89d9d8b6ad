/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe map from symbols
 * to objects. A symbol is keyed by its cipher when that is not 0, otherwise by its text.
 */
public class SymbolObjectMap<T> {
    private final Map<Object, T> map = new ConcurrentHashMap<>();

    private SymbolObjectMap() {
    }

    public static <T> SymbolObjectMap<T> createInstance() {
        return new SymbolObjectMap<>();
    }

    public T get(int cipher, String symbol) {
        return map.get(key(cipher, symbol));
    }

    public T put(int cipher, String symbol, T value) {
        return map.put(key(cipher, symbol), value);
    }

    private static Object key(int cipher, String symbol) {
        return cipher != 0 ? (Object) cipher : symbol;
    }
}
