/*
 * Lists the three font styles a ChartFont or a style set can carry.
 */
package com.fenvetro.dxchartpro.core;

public enum ChartFontStyle {
    NORMAL, ITALIC, BOLD
}
