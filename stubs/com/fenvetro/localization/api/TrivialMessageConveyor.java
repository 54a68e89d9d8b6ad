/*
 * Stand-in for the outside localization library (com.fenvetro.localization.api), written from its
 * callers in this project: only the members they call.
 */
package com.fenvetro.localization.api;

/**
 * Answers every key with its constant name.
 */
public class TrivialMessageConveyor implements MessageConveyor {

    @Override
    public String getMessage(Enum key) {
        return key.name();
    }

    @Override
    public String getMessage(Enum key, Object... args) {
        return key.name();
    }
}
