/*
 * Picks the Swing item kind: BOOLEAN yields a checkbox item, PLAIN a simple item.
 */
package com.fenvetro.dxchartpro.chart.context.actions;

public enum ContextMenuActionType {
    PLAIN, BOOLEAN
}
