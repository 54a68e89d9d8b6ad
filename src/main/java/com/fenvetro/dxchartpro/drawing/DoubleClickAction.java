/*
 * Lists two double-click actions, TUNING and MODIFICATION.
 */
package com.fenvetro.dxchartpro.drawing;

public enum DoubleClickAction {
    TUNING, MODIFICATION
}
