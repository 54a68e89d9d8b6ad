/*
 * Four sides used to say where a popup opens relative to its invoker.
 */
package com.fenvetro.dxchartpro.ui.popup;

public enum Direction {
    UP,DOWN,LEFT,RIGHT
}
