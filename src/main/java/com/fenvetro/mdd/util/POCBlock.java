/*
 * Reads one length-prefixed binary block at a time from a stream, keeping its header fields and
 * raw payload. A block is a compact length, an int type, a compact version and a compact base
 * time, then payload bytes up to the end of that length. writeHeader writes only the three header
 * fields, so a writer must put the compact length in front of them itself.
 */
package com.fenvetro.mdd.util;

import com.fenvetro.io.BufferedInput;
import com.fenvetro.io.BufferedOutput;
import com.fenvetro.qd.util.ShortString;
import com.fenvetro.util.TimeFormat;

import java.io.EOFException;
import java.io.IOException;

public class POCBlock {
    public static final int TYPE_MINUTE = (int) ShortString.encode("POCM");
    public static final int TYPE_CHART = (int) ShortString.encode("POCC");
    public static final int VERSION = 2;

    public final int type;
    public final int version;
    // time for the start of interval for which the block is valid
    public final long baseTime;
    // block contents
    public final byte[] data;

    public static void writeHeader(BufferedOutput out, int type, int version, long baseTime) throws IOException {
        out.writeInt(type);
        out.writeCompactInt(version);
        out.writeCompactLong(baseTime);
    }

    public static POCBlock readBlock(BufferedInput in) throws IOException {
        int length;
        try {
            length = in.readCompactInt(); // <length>
        } catch (EOFException e) {
            // End of stream at a block boundary returns null, which lets a caller read until null;
            // an EOF inside a block still throws.
            return null;
        }
        if (length < 0)
            throw new IOException("Invalid block length " + length);
        // The limit is taken before the header is read, so the length counts the header bytes as
        // well as the payload.
        long limitPosition = in.totalPosition() + length;
        int type = in.readInt(); // <type>
        int version = in.readCompactInt(); // <version>
        long baseTime = in.readCompactLong(); // <base_time>
        long remaining = limitPosition - in.totalPosition();
        // A header running past the declared length makes remaining negative and is rejected
        // instead of reading into the next block.
        if (remaining < 0 || remaining > length)
            throw new IOException("Invalid block length " + length);
        int dataLength = (int) remaining;
        byte[] data = new byte[dataLength];
        // The payload is kept as raw bytes and not parsed here.
        in.readFully(data); // <data> - just keep it as is for now
        return new POCBlock(type, version, baseTime, data);
    }

    public POCBlock(int type, int version, long baseTime, byte[] data) {
        this.type = type;
        this.version = version;
        this.baseTime = baseTime;
        this.data = data;
    }

    public String toString() {
        return "Block(" +
            ShortString.decode(type) + " " +
            version + " " +
            TimeFormat.DEFAULT.format(baseTime) + " " +
            "[" + data.length + "])";
    }
}
