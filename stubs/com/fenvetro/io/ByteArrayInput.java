/*
 * Stand-in for the fenvetro I/O library (com.fenvetro.io), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.io;

/**
 * A {@link BufferedInput} over a byte
 * array.
 */
public class ByteArrayInput extends BufferedInput {
    private final byte[] buffer;
    private int position;

    public ByteArrayInput(byte[] buffer) {
        this.buffer = buffer;
    }

    public boolean hasAvailable() {
        return position < buffer.length;
    }

    @Override
    public long totalPosition() {
        return position;
    }

    @Override
    public int read() {
        return position < buffer.length ? buffer[position++] & 0xff : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (len == 0) {
            return 0;
        }
        if (position >= buffer.length) {
            return -1;
        }
        int n = Math.min(len, buffer.length - position);
        System.arraycopy(buffer, position, b, off, n);
        position += n;
        return n;
    }
}
