/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.ipf;

import java.io.BufferedReader;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

/**
 * Reads instrument profiles from a
 * file, plain or zipped (first entry). This stand-in's format is one profile a line,
 * {@code SYMBOL,TRADING_HOURS}; empty lines and lines starting with '#' are skipped.
 */
public class InstrumentProfileReader {

    public InstrumentProfileReader() {
    }

    /**
     * This stub opens only local files, plain or zipped, while the dxFeed reader also takes URLs
     * and gzip files.
     */
    public List<InstrumentProfile> readFromFile(String file) throws IOException {
        List<InstrumentProfile> profiles = new ArrayList<>();
        try (InputStream raw = new BufferedInputStream(new FileInputStream(file))) {
            InputStream in = raw;
            raw.mark(4);
            boolean zipped = raw.read() == 'P' && raw.read() == 'K';
            raw.reset();
            if (zipped) {
                ZipInputStream zip = new ZipInputStream(raw);
                if (zip.getNextEntry() == null) {
                    throw new IOException("Empty zip file " + file);
                }
                in = zip;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                int comma = line.indexOf(',');
                if (comma < 0) {
                    throw new IOException("Line without ',' in " + file + ": " + line);
                }
                profiles.add(new InstrumentProfile(line.substring(0, comma), line.substring(comma + 1)));
            }
        }
        return profiles;
    }
}
