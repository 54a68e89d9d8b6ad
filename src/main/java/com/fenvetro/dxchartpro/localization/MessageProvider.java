package com.fenvetro.dxchartpro.localization;

/**
 * Interface for localization.
 * Clients of the library can inject their own strategy of localization.
 */
public interface MessageProvider {

    /**
     * Returns localized message by given key.
     *
     * @param key enum item
     * @return localized message
     */
    String getMessage(Enum key);


    /**
     * Returns localized message by given key and format arguments.
     *
     * @param key  enum item
     * @param args format arguments
     * @return localized message
     */
    String getMessage(Enum key, Object... args);


}
