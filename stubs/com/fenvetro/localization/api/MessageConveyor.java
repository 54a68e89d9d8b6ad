/*
 * Stand-in for the outside localization library (com.fenvetro.localization.api), written from its
 * callers in this project: only the members they call.
 */
package com.fenvetro.localization.api;

/**
 * Turns an enum key, with optional MessageFormat arguments, into a message.
 */
public interface MessageConveyor {

    String getMessage(Enum key);

    String getMessage(Enum key, Object... args);
}
