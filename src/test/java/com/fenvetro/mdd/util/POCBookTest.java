/*
 * Builds one minute block by hand and feeds it to POCBook with a stop time. It then checks the
 * resulting bid and ask halves: prices, summed sizes, levels, and price precision.
 */
package com.fenvetro.mdd.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.SortedMap;

import org.junit.Test;

import com.fenvetro.io.ByteArrayInput;
import com.fenvetro.io.ByteArrayOutput;
import com.fenvetro.qd.util.Decimal;

public class POCBookTest {
	/**
	 * BASE serves both as the block header time and as the time the events are written relative
	 * to.
	 */
	private static final long BASE = 1_600_000_000_000L;

	private static void event(ByteArrayOutput out, long time, int type, long conditions, int action, int level,
			double price, int size) throws IOException {
		new POCEvent().set(time, type, conditions, action, level, time, Decimal.compose(price), size, 1).write(out, BASE);
	}

	@Test
	public void testBookUpToStopTime() throws IOException {
		ByteArrayOutput data = new ByteArrayOutput();
		event(data, BASE, -1, 0, 1, 2, 0, 0); // init: 2 central levels, 1 implied level
		event(data, BASE + 1, 0, 0, 0, 1, 100.5, 10); // bid insert at level 1
		event(data, BASE + 2, 0, 0, 0, 1, 100.75, 20); // bid insert on top, 100.5 moves to level 2
		event(data, BASE + 3, 0, 'K', 0, 1, 100.5, 5); // implied bid at the same price
		event(data, BASE + 4, 1, 0, 0, 1, 101.25, 7); // ask
		event(data, BASE + 9, 0, 0, 2, 1, 100.75, 0); // delete after the stop time: ignored
		// the block as written by the recorder: compact length, header, data
		ByteArrayOutput block = new ByteArrayOutput();
		// The header is written first and the events after it. The whole block is then prefixed
		// with its compact length, as readBlock expects.
		POCBlock.writeHeader(block, POCBlock.TYPE_MINUTE, POCBlock.VERSION, BASE);
		block.write(data.getBuffer(), 0, data.getPosition());
		ByteArrayOutput file = new ByteArrayOutput();
		file.writeCompactInt(block.getPosition());
		file.write(block.getBuffer(), 0, block.getPosition());
		byte[] bytes = new byte[file.getPosition()];
		System.arraycopy(file.getBuffer(), 0, bytes, 0, bytes.length);

		POCBook book = new POCBook();
		// The stop time BASE + 5 cuts off the delete at BASE + 9, so 100.75 stays in the book.
		book.addBlock(POCBlock.readBlock(new ByteArrayInput(bytes)), BASE + 5);

		SortedMap<Decimal, int[]> bids = book.getHalf(true);
		assertEquals(2, bids.size());
		// The entry holds the price, then 15 (10 central plus the 5 implied at the same price),
		// then level 2, where 100.5 moved after 100.75 was inserted above it.
		assertArrayEquals(new int[] { Decimal.compose(100.5), 15, 2 }, bids.get(new Decimal(Decimal.compose(100.5))));
		// The highest bid is 100.75: size 20 at level 1.
		assertArrayEquals(new int[] { Decimal.compose(100.75), 20, 1 }, bids.get(bids.lastKey()));
		assertEquals(1, book.getHalf(false).size());
		// The expected value is two, matching the two decimal places of prices such as 100.75 and
		// 101.25.
		assertEquals(2, book.getPrecision());
	}
}
