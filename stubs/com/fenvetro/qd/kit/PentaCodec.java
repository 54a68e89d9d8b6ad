/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd.kit;

import com.fenvetro.qd.SymbolCodec;

/**
 * A codec that packs symbols
 * of up to five characters from A-Z, 0-9 and '.', '/', '$', '_' into a cipher (6 bits a character
 * plus a tag bit, so no cipher is 0); other symbols give 0.
 */
public class PentaCodec implements SymbolCodec {
    public static final SymbolCodec INSTANCE = new PentaCodec();

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789./$_";

    private PentaCodec() {
    }

    @Override
    public int encode(String symbol) {
        if (symbol == null || symbol.isEmpty() || symbol.length() > 5) {
            return 0;
        }
        int cipher = 0;
        for (int i = 0; i < symbol.length(); i++) {
            int code = ALPHABET.indexOf(symbol.charAt(i));
            if (code < 0) {
                return 0;
            }
            cipher = (cipher << 6) | (code + 1);
        }
        return cipher | 0x40000000;
    }
}
