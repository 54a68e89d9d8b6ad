package com.fenvetro.mdd.util;

import com.fenvetro.io.URLInputStream;
import com.fenvetro.logging.Logging;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtil {
    private static final Logging log = Logging.getLogging(FileUtil.class);

    /**
     * A null argument is ignored, and close errors are logged, not thrown.
     */
    public static void close(Closeable closeable, String file) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ie) {
                log.error("Error while close " + file, ie);
            }
        }
    }

    private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();
    static {
        // Map file extensions to MIME types
        String types = "txt=text/plain,csv=text/csv,ipf=text/csv; charset=UTF-8,htm=text/html,html=text/html,xml=application/xml," +
                "bmp=image/bmp,gif=image/gif,png=image/png,jpg=image/jpeg,jpeg=image/jpeg," +
                "pdf=application/pdf," +
                "jar=application/java-archive,zip=application/zip,gz=application/x-gzip,gzip=application/x-gzip";
        // Entries split on commas, then at the first '=', so a value may contain '=' or ';' (as
        // ipf does) but never a comma.
        for (String s : types.split(","))
            MIME_TYPES.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
    }

    public static String getMimeType(String filename) {
		// No dot, or a dot only at index 0 as in ".txt", gives no extension and so
		// application/octet-stream. Extensions match case-insensitively.
		String ext = filename.lastIndexOf('.') > 0 ? filename.substring(filename.lastIndexOf('.') + 1).toLowerCase() : "";
		String type = MIME_TYPES.get(ext);
		return type != null ? type : "application/octet-stream";
    }

    private static final String[] SCALES = {" bytes", " KB", " MB", " GB", " TB", " PB", " EB"};
    /**
     * Picks the first unit whose value, rounded to two decimals, is below 1023.5. Units from KB up
     * show decimals below 100 and whole numbers otherwise. For example, 1536 gives "1.5 KB", 1023
     * gives "1023 bytes", and 1024 gives "1.0 KB".
     */
    public static String sizeToString(long size) {
        for (int i = 0; i < SCALES.length; i++) {
            double d = Math.floor(100.0 * size / (1L << (i * 10)) + 0.5) / 100;
            if (d < 1023.5)
                return (d < 100 && i > 0) ? d + SCALES[i] : (long)(d + 0.5) + SCALES[i];
        }
        // Unreachable: Long.MAX_VALUE is about 8 EB, and negative sizes return at the first unit.
        throw new InternalError();
    }

    public static Properties loadProperties(String name) throws IOException {
        Properties props = new Properties();
        // A system property with this name supplies the location; otherwise the name itself is
        // read through URLInputStream.
        props.load(new ByteArrayInputStream(URLInputStream.readURL(System.getProperty(name, name))));
        return props;
    }

    /**
     * <p>The following expression is true for date stamp:
     * <p>the first 4 digits represent a year timestamp, the subsequent 2 digits, the month
     * and the subsequent 2 digits, the day; then single <code>'-'</code> character;
     * finally the time is expressed using 6 digits, such that the subsequent 2 digits represent
     * hours in 24-hour clock, followed by 2 digits for minutes and 2 digits for seconds.
     * <p>Date timestamp may be followed by halfhour's time zone shift.
     * <p>So suffix <code>[yyyyMMdd-HHmmssZ]</code> gets parsed by <code>"yyyyMMdd-HHmmssZ"</code> and
     * suffix <code>[yyyyMMdd-HHmmss]</code> gets parsed by <code>"yyyyMMdd-HHmmss.</code>
     * <p>Result date will be in the <code>"America/Chicago"</code> time zone.
     * <p>When date won't be found at given <code>file</code>, <code>0</code> will be returned
     *
     * @param file to be parsed
     *
     * @return parsing time.
     */
    public static synchronized long parseFileStamp(String file) {
        for (int i = 0; i < MATCHERS.length; i++) {
            try {
                if (MATCHERS[i].reset(file).find())
                    return FORMATS[i].parse(MATCHERS[i].group()).getTime();
            } catch (ParseException ignored) {}
        }
        return 0;
    }

    private static final Matcher[] MATCHERS = {
        Pattern.compile("\\d{8}-\\d{6}[+-]\\d{4}").matcher(""),
        Pattern.compile("\\d{8}-\\d{6}").matcher("")
    };

    private static final DateFormat[] FORMATS = {
        new SimpleDateFormat("yyyyMMdd-HHmmssZ"),
        new SimpleDateFormat("yyyyMMdd-HHmmss")
    };

    static {
        // The zone applies to stamps without an offset. For stamps with one, the explicit offset
        // decides the instant.
        for (DateFormat format : FORMATS)
            format.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
    }

}
