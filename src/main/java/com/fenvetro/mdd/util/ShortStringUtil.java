/*
 * Packs strings of up to eight 8-bit characters into a long, one byte each, with the first
 * character highest and the last in the low byte, and unpacks them. Zero characters are dropped on
 * both sides, so "A\0B" and "AB" give the same value, and the empty string maps to 0. For example,
 * "AB" encodes to 0x4142, and decode turns that back into "AB".
 */
package com.fenvetro.mdd.util;

public final class ShortStringUtil {

    /**
     * Reads the top byte and shifts left until no bits are left, skipping zero bytes, so the
     * leading zero bytes of a short value are ignored.
     */
    public static String decode(long value) {
        if (value == 0)
            return "";
        char[] chars = new char[8];
        int n = 0;
        while (value != 0) {
            char c = (char) (value >>> 56);
            if (c != 0)
                chars[n++] = c;
            value <<= 8;
        }
        return new String(chars, 0, n);
    }

    public static long encode(byte[] buf, int offset, int length) {
        if (length > 8)
            throw new IllegalArgumentException("string is too long");
        long result = 0L;
        for (int i = 0; i < length; i++) {
            char c = (char) (buf[offset + i] & 0xFF);
            // Note: special handling for \0
            if (c != 0)
                result = (result << 8) | c;
        }
        return result;
    }

    /**
     * Works like the byte encoder above but keeps only the low 7 bits of each byte.
     */
    public static long encodeASCII(byte[] buf, int offset, int length) {
        if (length > 8)
            throw new IllegalArgumentException("string is too long");
        long result = 0L;
        for (int i = 0; i < length; i++) {
            char c = (char) (buf[offset + i] & 0x7F);
            // Note: special handling for \0
            if (c != 0)
                result = (result << 8) | c;
        }
        return result;
    }

    /**
     * Chars above 0xFF are rejected, since each one must fit in a single byte.
     */
    public static long encode(String str) {
        if (str.length() > 8)
            throw new IllegalArgumentException("string is too long");
        long result = 0L;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c > 0xFF)
                throw new IllegalArgumentException("string contains illegal character");
            // Note: special handling for \0
            if (c != 0)
                result = (result << 8) | c;
        }
        return result;
    }

    private ShortStringUtil() {}
}
