/*
 * Stand-in for the fenvetro utility library (com.fenvetro.util), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.util;

/**
 * Tells a
 * {@link SynchronizedIndexedSet} the numeric key of its elements.
 */
public abstract class NumberKeyIndexer<V> {
    public abstract long getNumberKey(V value);
}
