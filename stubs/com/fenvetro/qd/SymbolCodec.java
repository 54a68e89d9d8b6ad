/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd;

/**
 * Turns symbols into compact int ciphers.
 * A cipher of 0 means the symbol is not encoded and must be kept as text.
 */
public interface SymbolCodec {
    int encode(String symbol);
}
