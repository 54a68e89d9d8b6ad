/*
 * Carries the key of an action raised on the chart; observeActions(key) compares it with equals on
 * this key, so a null key would throw there.
 */
package com.fenvetro.dxchartpro.statemodel;

public class ChartActionEvent {

    private final Object actionKey;

    public ChartActionEvent(Object actionKey) {
        this.actionKey = actionKey;        
    }
    
    public Object getActionKey() {
        return actionKey;
    }
}
