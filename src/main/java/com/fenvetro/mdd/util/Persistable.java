package com.fenvetro.mdd.util;

import com.fenvetro.io.BufferedInput;
import com.fenvetro.io.BufferedOutput;

import java.io.IOException;

/**
 * Something that can be written to a stream and read from it.
 */
public interface Persistable {
    /**
     * Writes itself to the output stream.
     *
     * @param out output stream.
     * @throws IOException in case of IO problems.
     */
    public void write(BufferedOutput out) throws IOException;

    /**
     * Reads itself from the input stream.
     *
     * @param in input stream.
     * @throws IOException in case of IO problems.
     */
    public void read(BufferedInput in) throws IOException;
}
