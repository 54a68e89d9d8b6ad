/*
 * Stand-in for the fenvetro I/O library (com.fenvetro.io), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A buffered {@link BufferedOutput}
 * to an output stream that can be attached and detached, so one instance (and its buffer) serves
 * many streams. {@link #flush()} writes the buffer and flushes the stream; {@link #close()} also
 * closes and detaches the stream; {@link #resetOutput()} detaches it without closing and drops the
 * unwritten bytes.
 */
public class StreamOutput extends BufferedOutput {
    private final byte[] buffer;
    private int count;
    private OutputStream out;

    public StreamOutput(OutputStream out) {
        this(8192);
        this.out = out;
    }

    public StreamOutput(int bufferSize) {
        buffer = new byte[bufferSize];
    }

    public void setOutput(OutputStream out) {
        this.out = out;
        count = 0;
    }

    public void resetOutput() {
        out = null;
        count = 0;
    }

    @Override
    public void write(int b) throws IOException {
        if (count == buffer.length) {
            flushBuffer();
        }
        buffer[count++] = (byte) b;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (len > buffer.length - count) {
            flushBuffer();
            if (len > buffer.length) {
                output().write(b, off, len);
                return;
            }
        }
        System.arraycopy(b, off, buffer, count, len);
        count += len;
    }

    @Override
    public void flush() throws IOException {
        flushBuffer();
        output().flush();
    }

    @Override
    public void close() throws IOException {
        if (out == null) {
            return;
        }
        flush();
        OutputStream closing = out;
        out = null;
        closing.close();
    }

    private void flushBuffer() throws IOException {
        if (count > 0) {
            output().write(buffer, 0, count);
            count = 0;
        }
    }

    private OutputStream output() throws IOException {
        if (out == null) {
            throw new IOException("No output stream is attached");
        }
        return out;
    }
}
