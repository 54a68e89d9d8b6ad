/*
 * Stand-in for the fenvetro I/O library (com.fenvetro.io), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that writes 4-byte
 * big-endian ints and compact numbers. A compact number takes 7 bits a byte, lowest first, with the
 * high bit set on all but the last byte, whose bit 6 is the sign; values from -64 to 63 take one
 * byte, any long at most ten.
 */
public abstract class BufferedOutput extends OutputStream {

    public void writeInt(int v) throws IOException {
        write(v >>> 24);
        write(v >>> 16);
        write(v >>> 8);
        write(v);
    }

    public void writeCompactInt(int v) throws IOException {
        writeCompactLong(v);
    }

    public void writeCompactLong(long v) throws IOException {
        while (v < -64 || v > 63) {
            write((int) (v & 0x7f) | 0x80);
            v >>= 7;
        }
        write((int) (v & 0x7f));
    }
}
