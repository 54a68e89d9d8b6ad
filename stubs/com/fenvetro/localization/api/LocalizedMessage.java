/*
 * Stand-in for the outside localization library (com.fenvetro.localization.api), written from its
 * callers in this project: only the members they call.
 */
package com.fenvetro.localization.api;

/**
 * A message named by a resource bundle base name and a key in it.
 */
public interface LocalizedMessage {

    String getResourceBaseName();

    String getLocalizedMessageKey();
}
