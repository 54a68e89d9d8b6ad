/*
 * Reads typed settings from a string map of properties, using the log to report values that cannot
 * be parsed. The Required getters throw PropertyException when a key is absent, and some of them
 * also throw when the value is blank or not a number. The other getters return the given default
 * for an absent or empty value, and log a parse error before falling back to it. The map reference
 * is stored as given, and getKeys returns its key view, so later changes to the map show through.
 */
package com.fenvetro.mdd.util;

import com.fenvetro.logging.Logging;
import com.fenvetro.mdd.util.configuration.PropertyException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wrapper for a parsed properties 
 */
public class Configuration {
    protected final Map<String, String> props;
    protected final Logging log;
    
    public Configuration(Map<String, String> props, Logging log) {
        this.props = props;
        this.log = log;
    }
    
    public Set<String> getKeys() {
        return props.keySet();
    }
    
    public String getString(String key) {
        return props.get(key);
    }
    
    public String getRequiredString(String key) {
        String val = getString(key);
        if (val == null)
            throw new PropertyException("Mandatory property \"" + key + "\" is null");
        return val;
    }
    
    public String getRequiredNonEmptyString(String key) {
        String val = getRequiredString(key);
        if (val.isEmpty())
            throw new PropertyException("Mandatory property \"" + key + "\" is empty");
        return val;
    }
    
    /**
     * Returns non empty properties string or null
     * @param key property key
     * @return non empty properties string or null
     */
    public String getNonEmptyString(String key) {
        String s = props.get(key);
        return (s == null || s.isEmpty()) ? null : s;
    }
    
    public String getString(String key, String def) {
        String s = getString(key);
        return s == null ? def : s; 
    }
    
    public long getTime(String key) {
        return getTime(key, 0);
    }

    /**
     * The value is a time of day parsed as HH:mm:ss on the epoch date in GMT, so the result is
     * milliseconds since midnight; for example "01:30:00" gives 5,400,000. Absent or empty values
     * give def, and unparsable ones give def after logging.
     */
    public long getTime(String key, long def) {
        String time = getString(key);
        if (time == null || time.isEmpty())
            return def;

        // Parse time of day in GMT
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return sdf.parse(time).getTime();
        } catch (ParseException e) {
            log.error("Cannot parse time: " + time, e);
            return def;
        }
    }
    
    public long getRequiredLong(String key) {
        String val = getRequiredString(key);
        // getRequiredString rejects only null, so a blank value is reported here separately from a
        // non-numeric one.
        if (val.isEmpty()) {
            throw new PropertyException("Required property \"" + key + "\" is empty");
        }   
        try {
            return Long.parseLong(val);
        } catch (NumberFormatException e) {
            throw new PropertyException("Required property \"" + key + "\" is not long value");
        }
    }
    
    public long getLong(String key, long def) {
        String s = getString(key);
        if (s == null || s.isEmpty())
            return def;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e)  {
            log.error("Cannot parse number: " + s, e);
            return def;
        }
    }
    
    /**
     * def must not be below min, or IllegalArgumentException is thrown; a parsed value below min
     * is raised to it, so with min 10 a stored "3" gives 10.
     */
    public long getLong(String key, long def, long min) {
        if (def < min)
            throw new IllegalArgumentException("default is less than minimum");
        return Math.max(getLong(key, def), min);
    }

    public int getInteger(String key, int def) {
        String s = getString(key);
        if (s == null || s.isEmpty())
            return def;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e)  {
            log.error("Cannot parse number: " + s, e);
            return def;
        }
    }

    public double getDouble(String key, double def) {
        String s = getString(key);
        if (s == null || s.isEmpty())
            return def;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e)  {
            log.error("Cannot parse number: " + s, e);
            return def;
        }
    }

    /**
     * Only a case-insensitive "true" gives true; a missing key, "yes" or "1" gives false.
     */
    public boolean getBoolean(String key) {
        return "true".equalsIgnoreCase(getString(key));
    }

    public boolean getBoolean(String key, boolean def) {
        // A present key decides the result, so a present value other than "true" gives false
        // rather than def.
        if (props.containsKey(key))
            return "true".equalsIgnoreCase(getString(key));
        return def;
    }

    public List<String> getListProperty(String key) {
        return getListPropertyWithDelimiter(key, ',');
    }

    public List<String> getListProperty(String key, List<String> def) {
        return getListPropertyWithDelimiter(key, def, ',');
    }

    public List<String> getListPropertyWithDelimiter(String key, char delimiter) {
        return getListPropertyWithDelimiter(key, null, delimiter);
    }

    /**
     * Tokens are trimmed, and StringTokenizer skips empty ones between adjacent delimiters, so
     * "a,,b" gives [a, b] while "a, ,b" gives [a, , b]. An empty string gives an empty list, and
     * def is used only when the key is absent; a new list is returned each time.
     */
    public List<String> getListPropertyWithDelimiter(String key, List<String> def, char delimiter) {
        String list = getString(key);
        ArrayList<String> strings = new ArrayList<>();
        if (list != null) {
            StringTokenizer s = new StringTokenizer(list, String.valueOf(delimiter));
            while (s.hasMoreTokens())
                strings.add(s.nextToken().trim());
        } else if (def != null) {
            strings.addAll(def);
        }
        return strings;
    }
    
    public SortedSet<String> getKeysWithPrefix(String prefix) {
        // \Q and \E quote the prefix so regex characters in it, such as a dot, match literally.
        return getKeysWithPattern("\\Q" + prefix + "\\E.*");
    }
    
    public SortedSet<String> getKeysWithPattern(String pattern) {
        TreeSet<String> result = new TreeSet<>();
        // One matcher is reset for each key; the whole key must match, and the TreeSet returns
        // keys in natural string order.
        Matcher matcher = Pattern.compile(pattern).matcher("");
        for (String key : getKeys()) {
            if (matcher.reset(key).matches())
                result.add(key);
        }        
        return result;
    }   
}
