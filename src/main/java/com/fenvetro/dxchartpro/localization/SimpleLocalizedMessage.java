/*
 * Pairs a resource base name with a message key, both given at construction, and returns each
 * unchanged from the LocalizedMessage getters. Neither value is checked for null.
 */
package com.fenvetro.dxchartpro.localization;

import com.fenvetro.localization.api.LocalizedMessage;

public class SimpleLocalizedMessage implements LocalizedMessage {

    private final String resource;
    private final String messageKey;

    public SimpleLocalizedMessage(String resource, String messageKey) {
        this.resource = resource;
        this.messageKey = messageKey;
    }

    @Override
    public String getResourceBaseName() {
        return resource;
    }

    @Override
    public String getLocalizedMessageKey() {
        return messageKey;
    }

}
