/*
 * Checks that FileDownloader replaces stale cached content with the content at its URL. The data
 * it serves must change to the new text, and so must the cache file on disk. Both checks poll for
 * up to 5 s (100 × 50 ms) because the updates are awaited rather than immediate.
 */
package com.fenvetro.mdd.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileDownloaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testCacheFollowsUrl() throws Exception {
		File source = tmp.newFile("source.txt");
		File cache = tmp.newFile("cache.txt");
		Files.write(source.toPath(), "new".getBytes());
		Files.write(cache.toPath(), "old".getBytes());

		// The cache file starts with "old", and the source is reached through a file: URL built
		// from its path.
		FileDownloader downloader = new FileDownloader(source.toURI().toString(), cache.getPath(), 3600000);
		for (int i = 0; i < 100 && !new String(downloader.getData()).equals("new"); i++)
			Thread.sleep(50);
		assertEquals("new", new String(downloader.getData()));
		for (int i = 0; i < 100 && !new String(Files.readAllBytes(cache.toPath())).equals("new"); i++)
			Thread.sleep(50);
		assertEquals("new", new String(Files.readAllBytes(cache.toPath())));
	}
}
