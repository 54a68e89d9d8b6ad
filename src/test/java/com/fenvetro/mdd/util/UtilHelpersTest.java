/*
 * Exercises small utility helpers one at a time, with hand-picked inputs and expected outputs. The
 * cases cover flood-limited logging, string and symbol formatting, file and socket helpers,
 * short-string packing, a wrapping single-producer single-consumer queue, a one-waiter signal
 * event and a naming daemon thread factory. Tests that redirect System.err or set system
 * properties restore them in finally blocks, so later tests see the usual state.
 */
package com.fenvetro.mdd.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fenvetro.logging.Logging;

public class UtilHelpersTest {
	/**
	 * Gives each test a fresh directory that is removed afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testFloodSafeLogging() throws InterruptedException {
		// The SLF4J simple logger writes to System.err, which is captured into buf below.
		System.setProperty("org.slf4j.simpleLogger.log." + FloodSafeLogging.class.getName(), "debug");
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true));
		try {
			// 300 ms throttling window, with " in test" appended to the skip summary.
			FloodSafeLogging log = new FloodSafeLogging(Logging.getLogging(FloodSafeLogging.class), 300, " in test");
			log.warn("first");
			log.warn("second");
			log.error("third", new Exception());
			// Waiting 350 ms outlasts the 300 ms window, so "fourth" is logged along with a
			// summary that the two messages in between were skipped.
			Thread.sleep(350);
			log.info("fourth");
		} finally {
			System.setErr(err);
		}
		String text = buf.toString();
		assertTrue(text, text.contains("first") && text.contains("fourth"));
		assertFalse(text, text.contains("second") || text.contains("third"));
		// (?s) lets .* span the line breaks in the captured output.
		assertTrue(text, text.matches("(?s).*Skipped 2 log messages during \\[.*\\] in test.*"));
	}

	@Test
	public void testStringUtil() {
		// assertSame proves the cached call returns the same String instance, not just an equal
		// one.
		assertSame(StringUtil.toStringCached(123456789L), StringUtil.toStringCached(123456789L));
		assertEquals("0.001", StringUtil.toString(0.001));
		assertEquals("5", StringUtil.toString(5.0));
		assertEquals("98.5", StringUtil.formatStrikeDouble(98.5));
		assertEquals(98.5, StringUtil.parseStrikeDouble("98.5"), 0);
		// Worked examples: ESM0 with 201006 gives /ESM10, and the option form adds a leading dot
		// and the C1050 strike.
		assertEquals("/ESM10", StringUtil.buildCmeFutureSymbol("ESM0", "201006", true, ""));
		assertEquals("./ESM10C1050", StringUtil.buildCmeOptionSymbol("ESM0 C1050", "201006", "OC", 1050, true, ""));
		// The 4-byte slice "AB  " compares equal to "AB", so trailing spaces are ignored.
		assertTrue(StringUtil.stringEquals("AB", "AB  ".getBytes(), 0, 4));
	}

	@Test
	public void testFileUtil() throws IOException {
		// 1536 / 1024 = 1.5 KB, while 1023 stays below the kilobyte threshold and prints in bytes.
		assertEquals("1.5 KB", FileUtil.sizeToString(1536));
		assertEquals("1023 bytes", FileUtil.sizeToString(1023));
		assertEquals("text/csv; charset=UTF-8", FileUtil.getMimeType("a.IPF"));
		// A name that is only ".txt" falls back to application/octet-stream.
		assertEquals("application/octet-stream", FileUtil.getMimeType(".txt"));
		// The stamp in the name, with its +0000 offset, becomes epoch milliseconds.
		assertEquals(1262304000000L, FileUtil.parseFileStamp("data-20100101-000000+0000.csv"));
		File props = tmp.newFile("a.properties");
		Files.write(props.toPath(), "k=v\n".getBytes());
		// loadProperties takes the name of a system property whose value is the file path; it is
		// cleared afterwards so it cannot affect other tests.
		System.setProperty("UtilHelpersTest.props", props.getPath());
		try {
			assertEquals("v", FileUtil.loadProperties("UtilHelpersTest.props").getProperty("k"));
		} finally {
			System.clearProperty("UtilHelpersTest.props");
		}
	}

	@Test
	public void testSocketUtil() throws IOException {
		// Port 0 lets the system choose a free port.
		try (ServerSocket server = new ServerSocket(0)) {
			Socket socket = SocketUtil.connectTCP("localhost:" + server.getLocalPort() + ":localhost", 1000);
			assertTrue(socket.isConnected());
			SocketUtil.disconnectTCP(socket);
			assertTrue(socket.isClosed());
		}
		try {
			// A bare host with no port part is rejected with IllegalArgumentException.
			SocketUtil.connectTCP("localhost", 1000);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void failedSocketsAreClosed() throws IOException {
		int localPort;
		// Binding and then closing a server socket yields a local port number that is not held
		// open by this test.
		try (ServerSocket local = new ServerSocket(0)) {
			localPort = local.getLocalPort();
		}
		// a failed attempt releases its local port, so the second one fails the same way
		for (int attempt = 0; attempt < 2; attempt++) {
			try {
				// The "http" port part fails number parsing.
				SocketUtil.connectTCP("localhost:http:localhost:" + localPort, 1000);
				fail();
			} catch (NumberFormatException expected) {
			}
		}
		Socket unconnected = new Socket();
		try {
			// Disconnecting a never-connected socket throws SocketException, yet the socket still
			// ends up closed.
			SocketUtil.disconnectTCP(unconnected);
			fail();
		} catch (SocketException expected) {
		}
		assertTrue(unconnected.isClosed());
	}

	@Test
	public void testLocaleVersionDigestDescription() {
		assertEquals("US", LocaleUtil.get2LetterCountryCode("USA"));
		// An unknown three-letter code gives null.
		assertNull(LocaleUtil.get2LetterCountryCode("XXX"));
		assertEquals("Tool version unknown", VersionUtil.getVersion(UtilHelpersTest.class, " Tool "));
		// Digest equality ignores the resource name and compares only the digest.
		assertTrue(DigestResource.valueOf("a", "d1").isSameDigest(DigestResource.valueOf("b", "d1")));
		assertFalse(DigestResource.valueOf("a", "d1").isSameDigest(DigestResource.valueOf("a", "d2")));
		assertEquals(15, DescriptionUtil.estimateDescriptionQuality("ACME-1"));
		// An all-caps description is replaced by a mixed-case one, but a shorter one does not
		// replace it.
		assertTrue(DescriptionUtil.replaceDescription("ACME INC", "Acme Inc"));
		assertFalse(DescriptionUtil.replaceDescription("Acme Inc", "Acme"));
	}

	@Test
	public void testShortStringUtil() {
		// Four characters pack into one long, and decode restores them.
		assertEquals(0x504F434DL, ShortStringUtil.encode("POCM"));
		assertEquals("POCM", ShortStringUtil.decode(ShortStringUtil.encode("POCM")));
		// Zero bytes are skipped, so {'A', 0, 'B'} encodes like "AB".
		assertEquals(ShortStringUtil.encode("AB"), ShortStringUtil.encode(new byte[] { 'A', 0, 'B' }, 0, 3));
		// encodeASCII drops the high bit, so 'A' | 0x80 encodes like "A".
		assertEquals(ShortStringUtil.encode("A"), ShortStringUtil.encodeASCII(new byte[] { (byte) ('A' | 0x80) }, 0, 1));
	}

	@Test
	public void testSingleProducerSingleConsumerQueue() {
		SingleProducerSingleConsumerQueue<Integer> queue = new SingleProducerSingleConsumerQueue<Integer>(Integer.class);
		for (int i = 0; i < 12; i++)
			queue.enqueue(i);
		// Twelve enqueues and dequeues move the start index forward, so the next batch wraps past
		// the array end.
		for (int i = 0; i < 12; i++)
			assertEquals(Integer.valueOf(i), queue.dequeue());
		Integer[] data = new Integer[30];
		for (int i = 0; i < data.length; i++)
			data[i] = 100 + i;
		queue.enqueue(data, 0, 10); // wraps around the end of the array
		queue.enqueue(data, 10, 20); // grows while wrapped
		assertEquals(30, queue.size());
		Integer[] out = new Integer[40];
		// Returns the number copied, all 30, into out[5..35).
		assertEquals(30, queue.dequeue(out, 5, 35));
		assertArrayEquals(data, Arrays.copyOfRange(out, 5, 35));
		assertTrue(queue.isEmpty());
		// Dequeue on an empty queue returns null rather than blocking or throwing.
		assertNull(queue.dequeue());
	}

	@Test
	public void testSingleWaiterEvent() throws InterruptedException {
		final SingleWaiterEvent event = new SingleWaiterEvent();
		event.signal();
		// Two signals before any await collapse into one, so the first await returns at once and
		// the second times out.
		event.signal();
		event.await(); // remembered signal
		long start = System.nanoTime();
		event.await(20, TimeUnit.MILLISECONDS); // consumed: times out
		// A 15 ms lower bound leaves slack under the 20 ms timeout for timer granularity.
		assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(15));
		new Thread() {
			public void run() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException ignored) {
				}
				// This signal comes from another thread after 50 ms, and the final await blocks
				// until it arrives.
				event.signal();
			}
		}.start();
		event.await();
	}

	@Test
	public void testThreadFactoryWithUncaughtExceptionHandler() throws InterruptedException {
		final AtomicReference<Throwable> caught = new AtomicReference<Throwable>();
		// Names follow worker-%d counting from 1, and the true flag makes the threads daemons.
		DefaultThreadFactory factory = new DefaultThreadFactory("worker-%d", true, new DefaultUncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				// Keeps the default handling, then records the throwable for the assertion.
				super.uncaughtException(t, e);
				caught.set(e);
			}
		});
		// Even a null Runnable uses up a number, so the next thread is worker-2.
		assertEquals("worker-1", factory.newThread(null).getName());
		Thread thread = factory.newThread(new Runnable() {
			public void run() {
				throw new IllegalStateException("boom");
			}
		});
		assertEquals("worker-2", thread.getName());
		assertTrue(thread.isDaemon());
		thread.start();
		// The handler runs on the dying thread before it ends, so after join the throwable is
		// already recorded.
		thread.join();
		assertEquals("boom", caught.get().getMessage());
	}
}
