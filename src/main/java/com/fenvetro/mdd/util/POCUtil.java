/*
 * Command-line tool and helpers for minute event files. zip reads each input, builds a chart from
 * its minute blocks and writes a .gz copy with the chart in front of the original bytes. chart
 * reports a file's chart points, using a stored chart block when found and otherwise rebuilding
 * one from events. dump prints every block, event and chart. buildChart skips blocks of another
 * type or a newer version, logging them when the debug system property is set.
 */
package com.fenvetro.mdd.util;

import com.fenvetro.io.BufferedInput;
import com.fenvetro.io.ByteArrayInput;
import com.fenvetro.io.ByteArrayOutput;
import com.fenvetro.io.StreamInput;
import com.fenvetro.io.StreamOutput;
import com.fenvetro.io.URLInputStream;
import com.fenvetro.qd.util.Decimal;
import com.fenvetro.qd.util.ShortString;
import com.fenvetro.util.Timing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class POCUtil {
    // ------------------------------ Parameters  ------------------------------

    public static final Timing TIMING = Timing.CST;

    // ------------------------------ Static utility methods ------------------------------

    public static File buildFolder(String path, long time) {
        // Expects an eight-digit year-month-day number and splits it into nested year, month and
        // day folders under path, using CST day boundaries.
        String ymd = Integer.toString(TIMING.getByTime(time).year_month_day_number);
        File folder = new File(path);
        folder = new File(folder, ymd.substring(0, 4));
        folder = new File(folder, ymd.substring(4, 6));
        folder = new File(folder, ymd.substring(6, 8));
        return folder;
    }

    // ------------------------------ Supporting methods ------------------------------

    private static final boolean debug = Boolean.getBoolean("debug");

    /**
     * args[0] picks the command and the remaining args are file names; each test is separate, and
     * an unknown command does nothing.
     */
    public static void main(String[] args) throws IOException {
        if (args[0].equals("zip"))
            zip(args);
        if (args[0].equals("chart"))
            chart(args);
        if (args[0].equals("dump"))
            dump(args);
    }

    public static POCChart buildChart(List<POCBlock> blocks) throws IOException {
        POCChart chart = new POCChart();
        for (POCBlock block : blocks) {
            // Only minute blocks whose version this code knows feed the chart; any other block is
            // skipped.
            if (block.type != POCBlock.TYPE_MINUTE || block.version > POCBlock.VERSION) {
                if (debug)
                    System.out.println("Unexpected block type " + block.type + "=" +
                        ShortString.decode(block.type) + " or version " + block.version);
                continue;
            }
            chart.addBlock(block);
        }
        return chart;
    }
    
    /**
     * Reads blocks until readBlock returns null, with the same filtering as the list overload.
     */
    public static POCChart buildChart(BufferedInput in) throws IOException {
        POCChart chart = new POCChart();
        POCBlock block;
        while ((block = POCBlock.readBlock(in)) != null) {
            if (block.type != POCBlock.TYPE_MINUTE || block.version > POCBlock.VERSION) {
                if (debug)
                    System.out.println("Unexpected block type " + block.type + "=" +
                        ShortString.decode(block.type) + " or version " + block.version);
                continue;
            }
            chart.addBlock(block);
        }
        return chart;
    }

    private static void zip(String[] args) throws IOException {
        for (int arg = 1; arg < args.length; arg++) {
            String s = args[arg];
            long readTime = System.nanoTime();
            // Empty inputs are skipped, so no .gz file is made for them.
            byte[] data = URLInputStream.readURL(s);
            if (data.length == 0)
                continue;
            long chartTime = System.nanoTime();
            POCChart chart = buildChart(new ByteArrayInput(data));
            ByteArrayOutput out = new ByteArrayOutput();
            // The chart block header carries dayStart as its base time, which POCChart.readBlock
            // reads back.
            POCBlock.writeHeader(out, POCBlock.TYPE_CHART, POCBlock.VERSION, chart.dayStart);
            chart.write(out);
            long zipTime = System.nanoTime();
            File outFile = new File(s + ".gz"); // as a separate file
            File tmpFile = new File(s + ".gz.tmp");
            // Anonymous subclass that sets the protected deflater to best speed from its
            // initializer; 33000 is the stream buffer size.
            GZIPOutputStream zipper = new GZIPOutputStream(new FileOutputStream(tmpFile), 33000) {
                {
                    //noinspection AccessingNonPublicFieldOfAnotherObject
                    def.setLevel(Deflater.BEST_SPEED);
                }
            };
            StreamOutput zipOut = new StreamOutput(zipper);
            // Output layout: the compact length of the chart block, the chart block, then the
            // original data unchanged.
            zipOut.writeCompactInt(out.getPosition());
            zipOut.write(out.getBuffer(), 0, out.getPosition());
            zipOut.write(data);
            zipOut.flush(); // BufferedOutput flush must call OutputStream flush
            zipper.close(); // and close must flush/close zipper/etc
            // Writing to a .tmp file and renaming means the .gz name only appears once the data is
            // complete.
            if (!tmpFile.renameTo(outFile))
                System.out.println("Failed to rename " + tmpFile + " to " + outFile);
            long totalTime = System.nanoTime();
            // nanoTime differences divided by 1000 give microseconds for the read, chart and zip
            // phases.
            System.out.println("zip " + s + " in " + (totalTime - readTime) / 1000 + " us" +
                " (" + (chartTime - readTime) / 1000 + " read" +
                ", " + (zipTime - chartTime) / 1000 + " chart" +
                ", " + (totalTime - zipTime) / 1000 + " zip)");
        }
    }

    private static void chart(String[] args) throws IOException {
        for (int arg = 1; arg < args.length; arg++) {
            String s = args[arg];
            long openTime = System.nanoTime();
            InputStream fin = new FileInputStream(s);
            if (s.endsWith(".gz"))
                fin = new GZIPInputStream(fin, 33000);
            long readTime = System.nanoTime();
            boolean scanned = false;
            POCChart chart = null;
            StreamInput in = new StreamInput(fin);
            List<POCBlock> blocks = new ArrayList<POCBlock>();
            POCBlock block;
            // Stops at the first chart block of a known version, so the rest of the file is not
            // read; blocks before it are kept for the fallback.
            while ((block = POCBlock.readBlock(in)) != null) {
                blocks.add(block);
                if (block.type != POCBlock.TYPE_CHART || block.version > POCBlock.VERSION)
                    continue;
                chart = new POCChart();
                chart.readBlock(block);
                break;
            }
            // Without a chart block, the chart is rebuilt from the minute blocks collected above;
            // scanned reports this in the output.
            if (chart == null) {
                scanned = true;
                chart = buildChart(blocks);
            }
            fin.close();
            long totalTime = System.nanoTime();
            int points = 0;
            String min = "";
            String max = "";
            // min and max end up as the first and last nonzero slots, formatted as price @ slot,
            // not as the lowest and highest prices.
            for (int i = 0; i < chart.prices.length; i++) {
                if (chart.prices[i] == 0)
                    continue;
                points++;
                max = Decimal.toString(chart.prices[i]) + " @ " + i;
                if (min.isEmpty())
                    min = max;
            }
            System.out.println("chart " + s + " in " + (totalTime - openTime) / 1000 + " us" +
                " (" + (readTime - openTime) / 1000 + " open" +
                ", " + (totalTime - readTime) / 1000 + " read" +
                "), scanned=" + scanned +
                " has " + points + " points" +
                " in (" + min + ", " + max + ")");
        }
    }

    private static void dump(String[] args) throws IOException {
        for (int arg = 1; arg < args.length; arg++) {
            String s = args[arg];
            System.out.println("dump " + s);
            long openTime = System.nanoTime();
            InputStream fin = new FileInputStream(s);
            if (s.endsWith(".gz"))
                fin = new GZIPInputStream(fin, 33000);
            long readTime = System.nanoTime();
            int blocks = 0;
            int events = 0;
            StreamInput in = new StreamInput(fin);
            POCBlock block;
            while ((block = POCBlock.readBlock(in)) != null) {
                blocks++;
                System.out.println(block);
                // Events are decoded only for minute blocks with a known version; other blocks are
                // only printed.
                if (block.type == POCBlock.TYPE_MINUTE && block.version <= POCBlock.VERSION) {
                    POCEvent event = new POCEvent();
                    ByteArrayInput bin = new ByteArrayInput(block.data);
                    while (bin.hasAvailable()) {
                        events++;
                        event.read(bin, block.baseTime, block.version);
                        System.out.println(event);
                    }
                }
                // Chart blocks are loaded into a fresh chart so that its summary line can be
                // printed.
                if (block.type == POCBlock.TYPE_CHART && block.version <= POCBlock.VERSION) {
                    POCChart chart = new POCChart();
                    chart.readBlock(block);
                    System.out.println(chart);
                }
            }
            fin.close();
            long totalTime = System.nanoTime();
            // Totals count every block read and every event decoded from minute blocks.
            System.out.println("dump " + s + " in " + (totalTime - openTime) / 1000 + " us" +
                " (" + (readTime - openTime) / 1000 + " open" +
                ", " + (totalTime - readTime) / 1000 + " read" +
                "), " + blocks + " blocks, " + events + " events");
        }
    }
}
