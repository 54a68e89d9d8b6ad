/*
 * Stand-in for the outside localization library (com.fenvetro.localization.api), written from its
 * callers in this project: only the members they call.
 */
package com.fenvetro.localization.api;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Builds a conveyor that reads .properties bundles from the class path. The bundle of a key is
 * the override given for its enum class, otherwise the enum class's own name (e.g.
 * com/example/Keys.properties). Keys are the constant names; the locales are tried in the order
 * given, each with its own file and then the base file, and the first pattern found is formatted
 * with MessageFormat. A key found nowhere gives its constant name, or null when nonNull is off.
 */
public class MessageConveyorBuilder {

    private List<Locale> locales = Collections.singletonList(Locale.ENGLISH);
    private Map<Class, String> overrides = Collections.emptyMap();
    private boolean nonNull = true;

    public MessageConveyorBuilder setLocales(List<Locale> locales) {
        this.locales = new ArrayList<>(locales);
        return this;
    }

    public MessageConveyorBuilder setOverrides(Map<Class, String> overrides) {
        this.overrides = new HashMap<>(overrides);
        return this;
    }

    public MessageConveyorBuilder setNonNull(boolean nonNull) {
        this.nonNull = nonNull;
        return this;
    }

    public MessageConveyor createMessageConveyor() {
        return new BundleMessageConveyor(locales, overrides, nonNull);
    }

    private static class BundleMessageConveyor implements MessageConveyor {

        private static final ResourceBundle.Control CONTROL =
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

        private final List<Locale> locales;
        private final Map<Class, String> overrides;
        private final boolean nonNull;

        BundleMessageConveyor(List<Locale> locales, Map<Class, String> overrides, boolean nonNull) {
            this.locales = locales;
            this.overrides = overrides;
            this.nonNull = nonNull;
        }

        @Override
        public String getMessage(Enum key) {
            return getMessage(key, new Object[0]);
        }

        @Override
        public String getMessage(Enum key, Object... args) {
            Class<?> enumClass = key.getDeclaringClass();
            String baseName = overrides.get(enumClass);
            if (baseName == null) {
                baseName = enumClass.getName();
            }
            for (Locale locale : locales) {
                String pattern = findPattern(baseName, locale, enumClass.getClassLoader(), key.name());
                if (pattern != null) {
                    return new MessageFormat(pattern, locale).format(args == null ? new Object[0] : args);
                }
            }
            return nonNull ? key.name() : null;
        }

        private static String findPattern(String baseName, Locale locale, ClassLoader loader, String key) {
            try {
                ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale,
                    loader != null ? loader : ClassLoader.getSystemClassLoader(), CONTROL);
                return bundle.containsKey(key) ? bundle.getString(key) : null;
            } catch (MissingResourceException e) {
                return null;
            }
        }
    }
}
