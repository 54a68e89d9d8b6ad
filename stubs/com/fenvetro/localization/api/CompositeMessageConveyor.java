/*
 * Stand-in for the outside localization library (com.fenvetro.localization.api), written from its
 * callers in this project: only the members they call.
 */
package com.fenvetro.localization.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks its conveyors in order and returns the first message that is not null.
 */
public class CompositeMessageConveyor implements MessageConveyor {

    private final List<MessageConveyor> conveyors;

    public CompositeMessageConveyor(List<MessageConveyor> conveyors) {
        this.conveyors = new ArrayList<>(conveyors);
    }

    @Override
    public String getMessage(Enum key) {
        return getMessage(key, new Object[0]);
    }

    @Override
    public String getMessage(Enum key, Object... args) {
        for (MessageConveyor conveyor : conveyors) {
            String message = conveyor.getMessage(key, args);
            if (message != null) {
                return message;
            }
        }
        return null;
    }
}
