package com.fenvetro.dxchartpro.base.datetime.model;

import java.util.Date;

import javax.swing.SpinnerDateModel;

/**
 * Unbounded spinner model of a date; ChartSpinner shows only its time of day.
 */
public class ChartSpinnerTimeModel extends SpinnerDateModel {

    /**
     * @param calendarField the Calendar field the spinner steps
     */
    public ChartSpinnerTimeModel(Date value, int calendarField) {
        // Null bounds leave the model unbounded. SpinnerDateModel rejects a null value or an
        // invalid field.
        super(value, null, null, calendarField);
    }
}
