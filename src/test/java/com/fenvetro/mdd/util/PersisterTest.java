/*
 * Checks that Persister saves a Persistable snapshot with rotation to a .bak file and leaves no
 * .tmp behind. Loading must fall back to the backup when the main file is broken. A periodic saver
 * thread must also produce a loadable file.
 */
package com.fenvetro.mdd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fenvetro.io.BufferedInput;
import com.fenvetro.io.BufferedOutput;

public class PersisterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Counter stores one compact long. Negative values such as -2 check that the sign survives the
	 * encoding.
	 */
	private static class Counter implements Persistable {
		long value;

		Counter(long value) {
			this.value = value;
		}

		public void write(BufferedOutput out) throws IOException {
			out.writeCompactLong(value);
		}

		public void read(BufferedInput in) throws IOException {
			value = in.readCompactLong();
		}
	}

	@Test
	public void testSaveRotatesAndLoadFallsBackToBackup() throws IOException {
		// The sub directory does not exist yet, and the save must still return true.
		String file = new File(tmp.getRoot(), "sub/snapshot").getPath();
		assertTrue(Persister.saveSnapshot(new Counter(1000), file));
		// The second save turns the first snapshot, value 1000, into the .bak file.
		assertTrue(Persister.saveSnapshot(new Counter(-2), file));
		assertTrue(new File(file + ".bak").isFile());
		assertFalse(new File(file + ".tmp").exists());

		Counter loaded = new Counter(0);
		assertTrue(Persister.loadSnapshot(loaded, file));
		assertEquals(-2, loaded.value);

		// A zero-length main file cannot be read, so loading succeeds from the backup and yields
		// 1000.
		Files.write(new File(file).toPath(), new byte[0]); // broken snapshot: the backup is used
		assertTrue(Persister.loadSnapshot(loaded, file));
		assertEquals(1000, loaded.value);
	}

	@Test
	public void testPeriodicSaver() throws Exception {
		File file = new File(tmp.getRoot(), "periodic");
		// The saver runs every 100 ms under a known thread name. The test waits up to 5 s for the
		// first file, then finds the thread by that name and interrupts it.
		Persister.startSnapshotSaver(new Counter(7), file.getPath(), 100, "PersisterTestSaver");
		for (int i = 0; i < 100 && !file.isFile(); i++)
			Thread.sleep(50);
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("PersisterTestSaver"))
				t.interrupt();
		Counter loaded = new Counter(0);
		assertTrue(Persister.loadSnapshot(loaded, file.getPath()));
		assertEquals(7, loaded.value);
	}
}
