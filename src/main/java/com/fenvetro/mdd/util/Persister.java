package com.fenvetro.mdd.util;

import com.fenvetro.io.StreamInput;
import com.fenvetro.io.StreamOutput;
import com.fenvetro.logging.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves/loads Persistable to/from a file.
 * You typically need one persister for a set of Persistable objects
 * that are saved into one file.
 */
public class Persister {
    protected final Logging log = Logging.getLogging(getClass());

    protected final Persistable persistable;
    protected final String snapshot;

    public Persister(Persistable persistable, String snapshot) {
        this.persistable = persistable;
        this.snapshot = snapshot;
    }

    /**
     * Read current snapshot from the file or the backup from
     * a file with ".bak" suffix.
     *
     * @return true if the operation completed successfully.
     */
    public boolean loadSnapshot() {
        if (!checkFile(snapshot, "Loading snapshot file"))
            return false;
        if (loadSnapshotImpl(snapshot))
            return true;
        if (loadSnapshotImpl(snapshot + ".bak"))
            return true;
        log.warn("Cannot load snapshot file " + snapshot + " - no valid snapshot file is found");
        return false;
    }

    /**
     * Write current snapshot to the file with ".tmp" suffix.
     * Then rename current snapshot file to ".bak" suffix and
     * rename the ".tmp" file to become the current snapshot file.
     *
     * @return true if the operation completed successfully.
     */
    public boolean saveSnapshot() {
        return saveSnapshotImpl(snapshot, new StreamOutput(1000000));
    }

    /**
     * Starts auxiliary thread that saves snapshot periodically.
     *
     * @param period time period in milliseconds between saves.
     * @param threadName name of the auxiliary thread
     */
    public void startSnapshotSaver(final long period, String threadName) {
        // A null or empty snapshot name disables saving.
        if (!checkFile(snapshot, "Starting " + threadName))
            return;
        if (period <= 0) {
            log.info("Starting " + threadName + " skipped - no period is specified");
            return;
        }
        log.info("Starting " + threadName + " with period " + period / 60000 + " minutes");
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                StreamOutput out = new StreamOutput(1000000);
                while (true) {
                    try {
                        long time = System.currentTimeMillis();
                        // Sleeps until one period past the nearest period boundary, plus one
                        // second. With period 60000 at time 90500 the rounded boundary is 120000,
                        // so saving runs at 181000.
                        Thread.sleep((time + period / 2) / period * period + period - time + 1000);
                        saveSnapshotImpl(snapshot, out);
                    } catch (InterruptedException e) {
                        // Interruption is the only way the loop ends; other errors are logged and
                        // the loop retries next period.
                        return;
                    } catch (Throwable t) {
                        log.error("Exception when save snapshot:", t);
                    }
                }
            }
        }, threadName);
        // Daemon thread, so it never keeps the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Load persistable from snapshot file.
     *
     * @param persistable persistable to load data into.
     * @param snapshot snapshot file name.
     */
    public static boolean loadSnapshot(Persistable persistable, String snapshot) {
        return new Persister(persistable, snapshot).loadSnapshot();
    }

    /**
     * Write persistable to snapshot file.
     *
     * @param persistable persistable to save.
     * @param snapshot snapshot file name.
     */
    public static boolean saveSnapshot(Persistable persistable, String snapshot) {
        return new Persister(persistable, snapshot).saveSnapshot();
    }

    /**
     * Starts auxiliary thread that saves snapshot periodically.
     *
     * @param persistable persistable to save.
     * @param snapshot snapshot file name.
     * @param period save snapshot period in milliseconds.
     * @param threadName name of the auxiliary thread.
     */
    public static void startSnapshotSaver(Persistable persistable, String snapshot, long period, String threadName) {
        new Persister(persistable, snapshot).startSnapshotSaver(period, threadName);
    }

    /**
     * A missing file counts as failure, which lets loadSnapshot fall back to the .bak file.
     */
    private boolean loadSnapshotImpl(String snapshot) {
        File file = new File(snapshot);
        if (!file.isFile())
            return false;
        log.info("Loading snapshot file " + file.getPath());
        StreamInput in = null;
        try {
            in = new StreamInput(new FileInputStream(file), 1000000);
            persistable.read(in);
            log.info("Loading snapshot file completed successfully");
            return true;
        } catch (Exception e) {
            log.error("Cannot load snapshot file", e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close(); // makes sure that file isn't locked by this process
                } catch (IOException e) {
                    log.error("Cannot close snapshot file", e);
                }
            }
        }
    }

    private boolean saveSnapshotImpl(String snapshot, StreamOutput out) {
        if (!checkFile(snapshot, "Saving snapshot file"))
            return false;
        File file = new File(snapshot);
        log.info("Saving snapshot file " + file.getPath());
        File tmp = new File(file.getPath() + ".tmp");
        FileOutputStream fos = null;
        try {
            // On the first failure parent folders are created and opening is retried once; a
            // second failure is logged and returns false.
            try {
                fos = new FileOutputStream(tmp);
            } catch (FileNotFoundException e) {
                if (file.getParent() != null)
                    new File(file.getParent()).mkdirs(); // create a folder if necessary
                fos = new FileOutputStream(tmp);
            }
            // The shared buffer is detached before and after each use, so a failed save leaves no
            // stream attached for the next one.
            out.resetOutput();
            out.setOutput(fos);
            persistable.write(out);
            out.close();
        } catch (IOException e) {
            log.error("Cannot save snapshot file", e);
            return false;
        } finally {
            out.resetOutput();
            if (fos != null) {
                try {
                    fos.close(); // flushes and closes .tmp file
                } catch (IOException e) {
                    log.error("Cannot close snapshot file", e);
                    return false;
                }
            }
        }
        // Previous snapshot becomes .bak before .tmp takes its name; a crash between the renames
        // leaves a .bak for loadSnapshot to use.
        if (file.exists()) {
            File bak = new File(file.getPath() + ".bak");
            bak.delete();
            file.renameTo(bak);
        }
        boolean result = tmp.renameTo(file);
        if (!result)
            log.error("Cannot rename snapshot file");
        else
            log.info("Saving snapshot file completed successfully");
        return result;
    }

    private boolean checkFile(String snapshot, String message) {
        if (snapshot == null || snapshot.length() == 0) {
            log.info(message + " skipped - no snapshot file is specified");
            return false;
        }

        return true;
    }
}
