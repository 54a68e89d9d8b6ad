/*
 * Stand-in for the fenvetro I/O library (com.fenvetro.io), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that reads 4-byte
 * big-endian ints and compact numbers as written by {@link BufferedOutput}, and counts the bytes it
 * has consumed. Reading past the end throws {@link EOFException}.
 */
public abstract class BufferedInput extends InputStream {

    /** The number of bytes consumed since this input was created. */
    public abstract long totalPosition();

    public int readInt() throws IOException {
        return (readByte() << 24) | (readByte() << 16) | (readByte() << 8) | readByte();
    }

    /** Reads a compact number that must fit in an int. */
    public int readCompactInt() throws IOException {
        long value = readCompactLong();
        if ((int) value != value) {
            throw new IOException("Compact int out of range: " + value);
        }
        return (int) value;
    }

    /** Reads a compact number as {@link BufferedOutput#writeCompactLong} writes it. */
    public long readCompactLong() throws IOException {
        long value = 0;
        int shift = 0;
        int b;
        do {
            if (shift >= 70) {
                throw new IOException("Compact number too long");
            }
            b = readByte();
            value |= (long) (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        if (shift < 64 && (b & 0x40) != 0) {
            value |= -1L << shift;
        }
        return value;
    }

    public void readFully(byte[] b) throws IOException {
        int done = 0;
        while (done < b.length) {
            int n = read(b, done, b.length - done);
            if (n < 0) {
                throw new EOFException();
            }
            done += n;
        }
    }

    private int readByte() throws IOException {
        int b = read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }
}
