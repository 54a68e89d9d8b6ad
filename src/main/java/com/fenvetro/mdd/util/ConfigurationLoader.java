/*
 * Loads properties files into string maps, expanding ${name} references in keys and values as each
 * entry is read. A Properties subclass intercepts every entry that Properties.load stores and
 * resolves references against system properties, environment variables, an override map and the
 * entries loaded so far. It collects the result in its own map. loadIniProperties chains two loads
 * so that an override file both replaces and supplements the main file's entries.
 */
package com.fenvetro.mdd.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigurationLoader {
    @SuppressWarnings({"rawtypes"})
    public static Map<String, String> loadProperties(String file, Map overrides) throws IOException {
        // A null or blank path yields an empty map, which is how an unset override property is
        // handled.
        if (file == null || file.trim().length() == 0)
             return new HashMap<String, String>();
        PropLoader loader = new PropLoader(overrides);
        InputStream in = new FileInputStream(file);
        try {
            loader.load(in);  
        } finally {
            in.close();
        }
        return loader.result;
    }

    /** Loads INI file with configuration properties and returns them as a map.
     * Path to INI file taken from "${name}.ini" system property with default "${name}.ini".
     * Preliminary checks INI file with name "${name}.ini.override" system property for overriding ("hard override") 
     * some properties
     */
    public static Map<String, String> loadIniProperties(String name) throws IOException {
        Map<String, String> overrides = loadProperties(System.getProperty(name + ".ini.override"), null);
        Map<String, String> result = loadProperties(System.getProperty(name + ".ini", name + ".ini"), overrides);
        // Matching keys were already replaced during loading; putAll also adds override keys that
        // the main file lacks.
        result.putAll(overrides);
        return result;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static String expand(String text, Map overrides, Map properties) {
        if (text == null)
            return null;
        // Each pass resolves the innermost reference: first "${", then the first '}' after it,
        // then the last "${" before that '}'. For "${a${b}}" this picks "b", and the next pass
        // resolves the outer one. Lookup order is system property, environment, overrides,
        // properties, and an unknown name becomes an empty string. The 1000-pass cap stops a value
        // that expands back into a reference from looping forever.
        for (int n = 0; n < 1000; n++) {
            int i = text.indexOf("${");
            int j = text.indexOf('}', i + 2);
            i = text.lastIndexOf("${", j);
            // This also ends the loop when no '}' follows, since lastIndexOf with -1 returns -1.
            if (i < 0 || j < i + 2)
                return text;
            String key = text.substring(i + 2, j);
            String value = getSystem(key);
            if (value == null)
                value = getSafely(key, overrides);
            if (value == null)
                value = getSafely(key, properties);
            text = text.substring(0, i) + (value == null ? "" : value) + text.substring(j + 1);
        }
        return text;
    }

    @SuppressWarnings({"serial", "rawtypes", "unchecked"})
    private static final class PropLoader extends Properties {
        public final Map overrides;
        public final Map<String, String> result = new HashMap<String, String>();

        public PropLoader(Map overrides) {
            this.overrides = overrides;
        }
        
        @Override
        public Object put(Object key, Object value) {
            // result holds only earlier entries, so a value can refer to keys defined above it but
            // not below. An overridden key takes the override's value unexpanded.
            key = expand((String) key, overrides, result);
            Object v = getSafely((String) key, overrides);
            if (v == null)
                v = expand((String) value, overrides, result);
            return result.put((String) key, (String) v);
        }
    }
    
    private ConfigurationLoader() {}

    /**
     * A SecurityException from any source is swallowed, so the lookup falls through to the next
     * source or to null.
     */
    private static String getSystem(String key) {
        try {
            String s = System.getProperty(key);
            if (s != null)
                return s;
        } catch (SecurityException ignored) {}
        try {
            String s = System.getenv().get(key);
            if (s != null)  
                return s;
        } catch (SecurityException ignored) {}
        try {
            return System.getenv(key);
        } catch (SecurityException ignored) {}
        return null;
    }

    @SuppressWarnings({"rawtypes"})
    private static String getSafely(String key, Map properties) {
        if (properties == null)
            return null;
        try {
            Object o = properties.get(key);
            if (o == null)
                return null;
            return o.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
