package com.fenvetro.mdd.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Utility methods for locale operations.
 */
public class LocaleUtil {

    private static final Map<String, String> COUNTRY_CODES = new HashMap<String, String>();

    // map three letter country codes to two letter ones from all available locales
    static {
        for (Locale locale : Locale.getAvailableLocales()) {
            try {
                if (locale.getCountry().length() == 2 && !locale.getISO3Country().isEmpty())
                    COUNTRY_CODES.put(locale.getISO3Country(), locale.getCountry());
            } catch (MissingResourceException e) {
                // ignore
            }
        }
    }

    private LocaleUtil() {}

    /**
     * Returns a two letter country code by the three letter country code according to ISO-3166
     * or null if there is no such country code mapping.
     */
    public static String get2LetterCountryCode(String threeLetterCountryCode) {
        return COUNTRY_CODES.get(threeLetterCountryCode);
    }
}
