package com.fenvetro.dxchartpro.localization;

import java.util.Locale;

/**
 * Entry point for localized messages. Messages come from a {@link MessageProvider}: a
 * {@link DxL10NMessageProvider} for the default locale's language, created on first use, or a
 * {@link FallbackMessageProvider} if that cannot be built.
 */
public final class L10N {

    /**
     * Volatile, so a thread reading without the lock sees a fully built provider.
     */
    private static volatile MessageProvider messageProvider;

    private L10N() {
    }

    /**
     * A null key gives null.
     */
    public static String getMessage(Enum key) {
        return key == null ? null : getMessageProvider().getMessage(key);
    }

    /**
     * Fills the message pattern's {0}, {1}, ... with the arguments. A null key gives null.
     */
    public static String getMessage(Enum key, Object... args) {
        return key == null ? null : getMessageProvider().getMessage(key, args);
    }

    private static MessageProvider getMessageProvider() {
        // The field is read once into a local, so the path after creation takes no lock.
        MessageProvider provider = messageProvider;
        if (provider == null) {
            synchronized (L10N.class) {
                provider = messageProvider;
                if (provider == null) {
                    try {
                        provider = new DxL10NMessageProvider(Locale.getDefault().getLanguage());
                    } catch (RuntimeException | LinkageError e) {
                        provider = new FallbackMessageProvider();
                    }
                    messageProvider = provider;
                }
            }
        }
        return provider;
    }
}
