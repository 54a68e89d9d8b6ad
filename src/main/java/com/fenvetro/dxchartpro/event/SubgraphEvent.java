/*
 * Subgraph notifications, mostly show/hide pairs for drawings, indicators and orders.
 */
package com.fenvetro.dxchartpro.event;

public enum  SubgraphEvent  {
    REPAINT, NEW_INDICATORS, ON_DATALINE_CHANGE, SHOW_DRAWINGS, HIDE_DRAWINGS,
    SHOW_INDICATORS, HIDE_INDICATORS, SHOW_ORDERS, HIDE_ORDERS, PRICE_AXIS_AUTOSCALE
}
