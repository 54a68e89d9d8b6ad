/*
 * Keeps an in-memory copy of a file that is reloaded from a URL on a schedule and mirrored to a
 * local cache file. The constructor seeds the data from the cache file and starts a daemon thread
 * that runs run. Each pass of that thread downloads the file and compares it with the current
 * bytes. When they differ, it rewrites the cache file, then swaps the array that getData returns.
 */
package com.fenvetro.mdd.util;

import com.fenvetro.io.URLInputStream;
import com.fenvetro.logging.Logging;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Automatically downloads and caches file.
 */
public class FileDownloader implements Runnable {
    private static final Logging log = Logging.getLogging(FileDownloader.class);

    private final String url;
    private final String cache;
    private final long period;

    /**
     * Volatile so that getData on other threads sees each newly assigned array; it stays empty
     * until the cache file or a download supplies bytes.
     */
    private volatile byte[] data = new byte[0];

    public FileDownloader(String url, String cache) {
        this(url, cache, 12 * 3600 * 1000L); // 12 hours default period
    }

    public FileDownloader(String url, String cache, long period) {
        this.url = url;
        this.cache = cache;
        this.period = period;

        try {
            data = URLInputStream.readURL(cache);
        } catch (FileNotFoundException e) {
            log.warn("File " + cache + " not found - treating as empty.");
        } catch (IOException e) {
            log.error("Failed to load file " + cache + " - treating as empty.", e);
        }

        // The thread is started only after every field and the initial data are assigned.
        Thread t = new Thread(this, "FileDownloader-" + cache);
        t.setDaemon(true);
        t.start();
    }

    public byte[] getData() {
        return data;
    }

    public void run() {
        while (true) {
            try {
                byte[] newData = URLInputStream.readURL(url);
                if (newData.length == 0)
                    log.error("Failed to download data for file " + cache);
                else if (Arrays.equals(newData, data))
                    log.info("Cached data is up to date for file " + cache);
                else {
                    log.info("Downloaded new data for file " + cache);
                    // Memory is updated after the file write, so a failed write keeps the previous
                    // data in use; the loop then retries after the error pause.
                    FileOutputStream out = new FileOutputStream(cache);
                    out.write(newData);
                    out.close();
                    data = newData;
                }
                // Sleeps until the time TimingUtil.getEvenTimeAfter gives for this period, plus a
                // random 1 to 2 percent of the period; with the 12-hour default, that extra is
                // 432,000 to 864,000 ms.
                Thread.sleep(TimingUtil.getEvenTimeAfter(System.currentTimeMillis(), period) +
                    (long)(period / 100 * (1 + Math.random())) - System.currentTimeMillis());
            } catch (Throwable t) {
                log.error("Error updating file " + cache, t);
                try {
                    Thread.sleep((long)(60 * 1000 * (1 + Math.random()))); // 1 to 2 minutes
                } catch (InterruptedException e) {
                    // just continue
                }
            }
        }
    }
}
