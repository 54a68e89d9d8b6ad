/*
 * Called for each state change, with the key and its new value.
 */
package com.fenvetro.dxchartpro.statemodel;

public interface ChartStateListener {
    void modelChanged(ChartStateEvent<?> event);    
}
