package com.fenvetro.dxchartpro.localization;

/**
 * MessageProvider implementation that doesn't perform localization at all.
 */
public class FallbackMessageProvider implements MessageProvider {

    /**
     * No localisation: the enum constant name is returned as is, e.g. a key FOO gives "FOO".
     */
    @Override
    public String getMessage(Enum key) {
        return key.name();
    }

    /**
     * Format arguments are ignored, so placeholders are never filled in.
     */
    @Override
    public String getMessage(Enum key, Object... args) {
        return key.name();
    }
}
