/*
 * Lists the message keys used to look up the marker style descriptions.
 */
package com.fenvetro.dxchartpro.drawing;

public enum DrawingMarketStyleMessageBundle {
    NO, SOLID_ARROW
}
