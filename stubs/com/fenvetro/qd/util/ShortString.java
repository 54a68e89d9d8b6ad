/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd.util;

import com.fenvetro.mdd.util.ShortStringUtil;

/**
 * Strings of up to eight
 * one-byte characters packed into a long. The project has the same coding as
 * {@link ShortStringUtil}, so this delegates to it.
 */
public class ShortString {
    private ShortString() {
    }

    public static long encode(String s) {
        return ShortStringUtil.encode(s);
    }

    public static String decode(long code) {
        return ShortStringUtil.decode(code);
    }
}
