/*
 * A single process-wide instance maps keys to text from the "descriptors" resource bundle. Its
 * locale starts as the JVM default and can be changed through setLocale, and getOrDefault returns
 * the given fallback for keys the bundle lacks.
 */
package com.fenvetro.dxst.descriptors;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Convenience class for getting localized names for {@code com/fenvetro/dxst/descriptors/descriptors.xml}
 */
public class Localization {

    private static Localization instance = new Localization();

    private Locale locale;

    private Localization() {
        locale = Locale.getDefault();
    }

    protected static Localization get() {
        return instance;
    }

    protected synchronized String getOrDefault(String name, String defaultResult) {
        // The bundle is fetched on every call, so a locale change applies to the very next lookup.
        ResourceBundle res = ResourceBundle.getBundle("descriptors", locale);
        return res.containsKey(name) ? res.getString(name) : defaultResult;
    }

    public Locale getLocale() {
        return locale;
    }

    protected void setLocale(Locale locale) {
        this.locale = locale;
    }
}
