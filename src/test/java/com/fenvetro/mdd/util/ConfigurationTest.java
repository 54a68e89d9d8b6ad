/*
 * Tests that ConfigurationLoader merges an ini file with its override file, both located through
 * system properties named after a prefix. It then tests the typed getters of Configuration on the
 * result: substitution, number and time parsing, list splitting, defaults, and the failures of the
 * required getters.
 */
package com.fenvetro.mdd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fenvetro.logging.Logging;
import com.fenvetro.mdd.util.configuration.PropertyException;

public class ConfigurationTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * System properties are shared by the whole JVM, so both paths are cleared after each test to
	 * keep them from leaking into the next one.
	 */
	@After
	public void clearProperties() {
		System.clearProperty("cfgtest.ini");
		System.clearProperty("cfgtest.ini.override");
	}

	private String write(String name, String text) throws IOException {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
		return f.getPath();
	}

	@Test
	public void testIniWithOverridesThenTypedGetters() throws IOException {
		// ${dir} should expand to /data/log, rate is not a number, when is 1.5 h, which is
		// 5,400,000 ms, list holds an empty entry, and empty has no value.
		System.setProperty("cfgtest.ini", write("a.ini", "dir=/data\nlog=${dir}/log\nport=80\nrate=x\nwhen=01:30:00\nlist=a,,b\nempty=\n"));
		// The override replaces port 80 with 8080 and adds a key, extra, that the main file lacks.
		System.setProperty("cfgtest.ini.override", write("a.ini.override", "port=8080\nextra=3\n"));
		Configuration c = new Configuration(ConfigurationLoader.loadIniProperties("cfgtest"),
				Logging.getLogging(ConfigurationTest.class));

		assertEquals("/data/log", c.getString("log"));
		assertEquals(8080, c.getRequiredLong("port"));
		assertEquals(3, c.getInteger("extra", 0));
		// rate cannot be parsed, so the default of 7 is returned instead of an exception.
		assertEquals(7, c.getLong("rate", 7));
		assertEquals(5400000, c.getTime("when"));
		assertEquals(Arrays.asList("a", "b"), c.getListProperty("list"));
		// The required getter must throw PropertyException in each of three cases: an absent key,
		// a value that is not a number, and an empty value.
		for (String key : new String[] { "missing", "rate", "empty" }) {
			try {
				c.getRequiredLong(key);
				fail(key);
			} catch (PropertyException expected) {
			}
		}
	}

	@Test
	public void testOverridesWithoutIniFile() throws IOException {
		// An empty path means there is no main ini file, yet the override must still be loaded.
		System.setProperty("cfgtest.ini", "");
		System.setProperty("cfgtest.ini.override", write("b.ini.override", "port=8080\n"));
		Map<String, String> props = ConfigurationLoader.loadIniProperties("cfgtest");
		assertEquals("8080", props.get("port"));
	}
}
