package com.fenvetro.dxchartpro.ui;

/**
 * A chart control whose value can also be set from outside.
 */
public interface EditableChartControl<T> extends ChartControl<T> {

    void setValue(T value);

    /**
     * DropdownControl makes the combo editable; MultiSelectionList enables or disables the list.
     */
    void setEditable(boolean editable);
}
