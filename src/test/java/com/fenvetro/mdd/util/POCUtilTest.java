/*
 * Runs the POCUtil command line on a small file of two minute blocks and checks what it prints to
 * System.out. The chart command must find the trade points by scanning blocks, or read them from
 * the chart block that zip puts first in the .gz file. The dump command lists blocks and events
 * and fails with EOFException on a cut block.
 */
package com.fenvetro.mdd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fenvetro.io.ByteArrayOutput;
import com.fenvetro.io.StreamOutput;
import com.fenvetro.qd.util.Decimal;
import com.fenvetro.util.TimeFormat;

public class POCUtilTest {
	/** 10:00 of a Chicago day, so trades at +1 s and +5 s fall into chart slots 36001 and 36005. */
	private static final long BASE = POCUtil.TIMING.getByTime(1_600_000_000_000L).day_start + 36_000_000L;

	/**
	 * QUOTE and TRADE1 go into the first minute block. TRADE2 lands 65 s after BASE, inside the
	 * second block, which starts at BASE + 60,000 ms, and so in chart slot 36065.
	 */
	private static final POCEvent QUOTE = new POCEvent().set(BASE, 1, 0, 0, 1, BASE - 7, Decimal.compose(1.2), 5, 1);
	private static final POCEvent TRADE1 = new POCEvent().set(BASE + 1000, 2, 'K', 0, 0, BASE + 1000, Decimal.compose(1.25), 3, 1);
	private static final POCEvent TRADE2 = new POCEvent().set(BASE + 65_000, 2, 0, 0, 0, BASE + 65_000, Decimal.compose(1.5), 4, 2);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Two minute blocks laid out as POCUtil.zip lays out a file: compact length, header, events. */
	private File writeFile(boolean truncated) throws IOException {
		File file = folder.newFile("poc.dat");
		try (FileOutputStream fos = new FileOutputStream(file)) {
			StreamOutput out = new StreamOutput(fos);
			writeBlock(out, BASE, QUOTE, TRADE1);
			writeBlock(out, BASE + 60_000, TRADE2);
			out.flush();
		}
		// Dropping the last 3 bytes leaves the final block shorter than its length prefix, which
		// testDumpOfCutBlockFails relies on.
		if (truncated) {
			byte[] bytes = Files.readAllBytes(file.toPath());
			Files.write(file.toPath(), Arrays.copyOf(bytes, bytes.length - 3));
		}
		return file;
	}

	private static void writeBlock(StreamOutput out, long baseTime, POCEvent... events) throws IOException {
		// The block is built in memory first, because its byte length must be written ahead of it
		// as a compact int.
		ByteArrayOutput block = new ByteArrayOutput();
		POCBlock.writeHeader(block, POCBlock.TYPE_MINUTE, POCBlock.VERSION, baseTime);
		for (POCEvent event : events)
			event.write(block, baseTime);
		out.writeCompactInt(block.getPosition());
		out.write(block.getBuffer(), 0, block.getPosition());
	}

	/**
	 * Redirects System.out into a buffer while main runs. The finally block restores the old
	 * stream even when main throws, so later output is unaffected.
	 */
	private static String run(String... args) throws IOException {
		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			POCUtil.main(args);
		} finally {
			System.setOut(old);
		}
		return printed.toString();
	}

	@Test
	public void testChartScansMinuteBlocks() throws IOException {
		String out = run("chart", writeFile(false).getPath());
		// Only trades become points: 1.25 at 36001 and 1.5 at 36065. The quote adds none.
		assertTrue(out, out.contains("scanned=true has 2 points in (1.25 @ 36001, 1.5 @ 36065)"));
	}

	@Test
	public void testZipPutsChartBlockFirst() throws IOException {
		File file = writeFile(false);
		run("zip", file.getPath());
		String gz = file.getPath() + ".gz";
		assertTrue(new File(gz).isFile());
		String chart = run("chart", gz);
		// scanned=false shows the points now come from the stored chart block, not from a scan of
		// the minute blocks.
		assertTrue(chart, chart.contains("scanned=false has 2 points in (1.25 @ 36001, 1.5 @ 36065)"));
		// the original blocks follow the chart block unchanged
		String dump = run("dump", gz);
		// Three blocks are the chart block plus the two original minute blocks. The chart block
		// adds no events.
		assertTrue(dump, dump.contains("3 blocks, 3 events"));
		// The chart header shows the day start (BASE minus 10 h) and a slot range that ends one
		// past the last point, 36066.
		assertTrue(dump, dump.contains("Chart(" + TimeFormat.DEFAULT.format(BASE - 36_000_000L) + " 36001 36066)"));
	}

	@Test
	public void testDumpPrintsBlocksAndEvents() throws IOException {
		String out = run("dump", writeFile(false).getPath());
		String[] lines = out.split("\\R");
		assertTrue(lines[1], lines[1].startsWith("Block(POCM 2 " + TimeFormat.DEFAULT.format(BASE) + " ["));
		assertEquals(QUOTE.toString(), lines[2]);
		assertEquals(TRADE1.toString(), lines[3]);
		assertEquals(TRADE2.toString(), lines[5]);
		assertTrue(out, lines[6].endsWith("2 blocks, 3 events"));
	}

	/**
	 * The EOFException from the cut block passes out of main and through run unchanged.
	 */
	@Test(expected = EOFException.class)
	public void testDumpOfCutBlockFails() throws IOException {
		run("dump", writeFile(true).getPath());
	}
}
