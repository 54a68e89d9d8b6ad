/*
 * Stand-in for the fenvetro I/O library (com.fenvetro.io), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.io;

import java.util.Arrays;

/**
 * A {@link BufferedOutput} into a
 * growing byte array. {@link #getBuffer()} is the array itself; its first {@link #getPosition()}
 * bytes are the ones written.
 */
public class ByteArrayOutput extends BufferedOutput {
    private byte[] buffer = new byte[256];
    private int position;

    public ByteArrayOutput() {
    }

    public int getPosition() {
        return position;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    @Override
    public void write(int b) {
        ensureCapacity(1);
        buffer[position++] = (byte) b;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        ensureCapacity(len);
        System.arraycopy(b, off, buffer, position, len);
        position += len;
    }

    private void ensureCapacity(int len) {
        if (position + len > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, position + len));
        }
    }
}
