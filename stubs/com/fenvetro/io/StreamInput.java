/*
 * Stand-in for the fenvetro I/O library (com.fenvetro.io), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A buffered {@link BufferedInput}
 * over an input stream; closing it closes the stream.
 */
public class StreamInput extends BufferedInput {
    private final InputStream in;
    private long position;

    public StreamInput(InputStream in) {
        this(in, 8192);
    }

    public StreamInput(InputStream in, int bufferSize) {
        this.in = new BufferedInputStream(in, bufferSize);
    }

    @Override
    public long totalPosition() {
        return position;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b >= 0) {
            position++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        if (n > 0) {
            position += n;
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
