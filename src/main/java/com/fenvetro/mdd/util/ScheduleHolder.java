/*
 * Keeps a per-symbol map of trading schedules built from an instrument profile file, and rebuilds
 * it once a day on its own thread. Settings come from a property map, or from the three matching
 * system properties: the daily update time and the two files to read, with built-in file names as
 * fallbacks. The constructor starts the updater at once, and each day the updater waits for the
 * next event time and then calls updateSchedule to reload the schedule defaults and profiles.
 * getSchedule and updateSchedule share the map under its own monitor. The map starts empty, so
 * lookups before the first update find no entry.
 */
package com.fenvetro.mdd.util;

import com.fenvetro.io.URLInputStream;
import com.fenvetro.logging.Logging;
import com.fenvetro.qd.SymbolCodec;
import com.fenvetro.qd.kit.PentaCodec;
import com.fenvetro.qd.util.SymbolObjectMap;
import com.fenvetro.util.Timing;
import com.dxfeed.ipf.InstrumentProfile;
import com.dxfeed.ipf.InstrumentProfileReader;
import com.dxfeed.schedule.Schedule;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Keeps track of schedule times. Retrieves schedule time data.
 */
public class ScheduleHolder {
    private static final Logging LOG = Logging.getLogging(ScheduleHolder.class);

    private static final String UPDATE_TIME_PROPERTY = "schedule.updateTime";
    private static final String PROPERTIES_FILENAME_PROPERTY = "schedule.propertiesFile";
    private static final String IPF_FILENAME_PROPERTY = "schedule.ipfFile";

    private static final SymbolCodec CODEC = PentaCodec.INSTANCE;

    private final SymbolObjectMap<Schedule> schedules = SymbolObjectMap.createInstance();
    private final long updateTime;
    private final String propertiesFilename;
    private final String ipfFilename;

    public ScheduleHolder() {
        this(getSystemProperties());
    }

    private static Map<String, String> getSystemProperties() {
        Map<String, String> result = new HashMap<String, String>();
        result.put(UPDATE_TIME_PROPERTY, System.getProperty(UPDATE_TIME_PROPERTY));
        result.put(PROPERTIES_FILENAME_PROPERTY, System.getProperty(PROPERTIES_FILENAME_PROPERTY));
        result.put(IPF_FILENAME_PROPERTY, System.getProperty(IPF_FILENAME_PROPERTY));
        return result;
    }

    public ScheduleHolder(Map<String, String> properties) {
        // The time of day is parsed in GMT into milliseconds past midnight, e.g. "09:30:00" gives
        // 34,200,000. All three fields are assigned before startUpdater because the updater thread
        // reads them.
        this.updateTime = getTime(properties, UPDATE_TIME_PROPERTY);
        this.propertiesFilename = getProperty(properties, PROPERTIES_FILENAME_PROPERTY, "schedule.properties.zip");
        this.ipfFilename = getProperty(properties, IPF_FILENAME_PROPERTY, "sample.ipf.zip");
        startUpdater();
    }

    public Schedule getSchedule(int cipher, String symbol) {
        // The lookup holds the map's lock because the updater thread writes into the map while
        // callers read it.
        synchronized (schedules) {
            return schedules.get(cipher, symbol);
        }
    }

    private static String getProperty(Map<String, String> properties, String key, String def) {
        String result = properties.get(key);
        return result == null ? def : result;
    }

    /**
     * A missing key gives a null value, which makes parse throw. That case, and any text that does
     * not parse, is logged and yields 0, which is midnight.
     */
    private static long getTime(Map<String, String> properties, String key) {
        String value = properties.get(key);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value).getTime();
        } catch (Exception e) {
            LOG.warn("Failed to load time for system property \"" + key + "\"; value=\"" + value + "\"");
            return 0;
        }
    }

    private void startUpdater() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                long lastTime = 0;
                try {
                    // Each pass asks TimingUtil for the next daily occurrence of updateTime in the
                    // Timing.EST zone, sleeps until then and reloads. Any Throwable, including an
                    // InterruptedException from sleep, is logged and ends the loop and the thread
                    // for good.
                    while (true) {
                        long currentTime = System.currentTimeMillis();
                        long nextTime = TimingUtil.getNextDailyEventTime(Timing.EST, lastTime, updateTime, false);
                        // The clock is re-read after each sleep so the reload never starts before
                        // nextTime.
                        while (currentTime < nextTime) {
                            Thread.sleep(nextTime - currentTime);
                            currentTime = System.currentTimeMillis();
                        }
                        updateSchedule();
                        // lastTime records the wake-up time and is passed to the next
                        // getNextDailyEventTime call.
                        lastTime = currentTime;
                    }
                } catch (Throwable t) {
                    LOG.error("Exception in schedule updater thread loop", t);
                }
            }

        }, "ScheduleUpdater")
        .start();
    }

    /**
     * The two loads sit in separate try blocks, so a failed defaults file still lets the profiles
     * load. Defaults are set first, before the Schedule.getInstance calls below build the
     * schedules.
     */
    private void updateSchedule() {
        LOG.info("Updating schedule");
        try {
            Schedule.setDefaults(URLInputStream.readURL(propertiesFilename));
            LOG.info("Updated schedule defaults from \"" + propertiesFilename + "\"");
        } catch (Exception e) {
            LOG.error("Failed to update schedule defaults from \"" + propertiesFilename + "\"", e);
        }
        try {
            for (InstrumentProfile profile : new InstrumentProfileReader().readFromFile(ipfFilename)) {
                Schedule schedule = Schedule.getInstance(profile.getTradingHours());
                // Entries are put one at a time under the lock, so a reader during an update may
                // see old and new entries mixed. Nothing here removes symbols that are missing
                // from the new file.
                synchronized (schedules) {
                    // The key pairs the PentaCodec cipher with the symbol text, so getSchedule
                    // callers must pass a cipher from the same codec.
                    schedules.put(CODEC.encode(profile.getSymbol()), profile.getSymbol(), schedule);
                }
            }
            LOG.info("Updated instrument profiles from \"" + ipfFilename + "\"");
        } catch (Exception e) {
            LOG.error("Failed to update instrument profiles from \"" + ipfFilename + "\"", e);
        }
    }
}
