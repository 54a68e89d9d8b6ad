/*
 * Feeds ScheduleHolder a default schedule file and a profile file through its properties, waits
 * for loading to finish, and checks the lookups. A symbol that names a default resolves to that
 * schedule, found through its PentaCodec cipher. A symbol that carries its own schedule text is
 * found with cipher 0.
 */
package com.fenvetro.mdd.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.dxfeed.schedule.Schedule;
import com.fenvetro.qd.kit.PentaCodec;

public class ScheduleHolderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testLoadsDefaultsAndSymbolSchedules() throws Exception {
		File defaults = tmp.newFile("schedule.properties");
		// US is defined with 0930-1600 New York hours. IBM refers to US by name, while LONGSYMBOL
		// spells out its own schedule.
		Files.write(defaults.toPath(), "US=12345;0930-1600;America/New_York\n".getBytes());
		File ipf = tmp.newFile("profiles.ipf");
		Files.write(ipf.toPath(), "IBM,US\nLONGSYMBOL,7;1000-1100;Europe/London\n".getBytes());
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("schedule.updateTime", "01:00:00");
		properties.put("schedule.propertiesFile", defaults.getPath());
		properties.put("schedule.ipfFile", ipf.getPath());

		ScheduleHolder holder = new ScheduleHolder(properties);
		int ibm = PentaCodec.INSTANCE.encode("IBM");
		// Loading is awaited by polling for up to 5 s, with LONGSYMBOL, the last profile in the
		// file, as the sign that the whole file was read.
		for (int i = 0; i < 100 && holder.getSchedule(0, "LONGSYMBOL") == null; i++)
			Thread.sleep(50); // the last profile of the file

		Schedule schedule = holder.getSchedule(ibm, "IBM"); // by the default named "US"
		long mondayNoonInNewYork = 1591027200000L; // 2020-06-01 16:00 UTC
		assertTrue(schedule.getSessionByTime(mondayNoonInNewYork).isTrading());
		// Five days after the Monday falls on a Saturday, when the schedule has no trading
		// session.
		assertFalse(schedule.getSessionByTime(mondayNoonInNewYork + 5 * 86400000L).isTrading());
		assertNotNull(holder.getSchedule(0, "LONGSYMBOL")); // no cipher: kept by its text
	}
}
