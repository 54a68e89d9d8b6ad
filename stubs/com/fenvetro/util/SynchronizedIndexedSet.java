/*
 * Stand-in for the fenvetro utility library (com.fenvetro.util), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A thread-safe set of
 * elements indexed by the numeric key its {@link NumberKeyIndexer} gives them.
 */
public class SynchronizedIndexedSet<K, V> {
    private final NumberKeyIndexer<V> indexer;
    private final ConcurrentMap<Long, V> elements = new ConcurrentHashMap<>();

    public SynchronizedIndexedSet(NumberKeyIndexer<V> indexer) {
        this.indexer = indexer;
    }

    /** The element with that key, or null. */
    public V getByKey(long key) {
        return elements.get(key);
    }

    /** Adds the element unless one with its key is there; returns the element kept in the set. */
    public V putIfAbsentAndGet(V value) {
        V old = elements.putIfAbsent(indexer.getNumberKey(value), value);
        return old != null ? old : value;
    }
}
