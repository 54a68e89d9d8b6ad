/*
 * List cell renderer that is given the pattern whose matches it should mark.
 */
package com.fenvetro.dxchartpro.chart.indicators.popup;

import java.util.regex.Pattern;

import javax.swing.ListCellRenderer;

public interface FilteredCellRenderer<T> extends ListCellRenderer<T> {
    void setPattern(Pattern pattern);
}
