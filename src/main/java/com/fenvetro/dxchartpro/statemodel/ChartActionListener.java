/*
 * Receives raised actions; observeActions forwards each one to a subscriber's onNext.
 */
package com.fenvetro.dxchartpro.statemodel;

public interface ChartActionListener {
    void actionPerformed(ChartActionEvent event);    
}
