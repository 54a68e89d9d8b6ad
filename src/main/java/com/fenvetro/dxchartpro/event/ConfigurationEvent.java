/*
 * Signals a configuration change of one Type, carrying no data beyond the type passed to
 * BaseEvent.
 */
package com.fenvetro.dxchartpro.event;

import com.fenvetro.dxchartpro.base.BaseEvent;

public class ConfigurationEvent extends BaseEvent<ConfigurationEvent.Type> {

    public enum Type {
        SUBGRAPHS_LAYOUT, SUBSCRIPTION_CHANGED, CROSSHAIR_MODE, DRAWING_MODE
    }

    public ConfigurationEvent(Type object) {
        super(object);
    }
}
