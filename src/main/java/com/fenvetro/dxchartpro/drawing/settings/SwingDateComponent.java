/*
 * Wraps a day-stepping date spinner as a setting component, exposing its view and Date value and
 * forwarding change listeners to it. The spinner is built once in the constructor through an
 * overridable factory method.
 */
package com.fenvetro.dxchartpro.drawing.settings;

import com.fenvetro.dxchartpro.base.ChartSpinner;
import com.fenvetro.dxchartpro.base.datetime.model.ChartSpinnerDateModel;
import com.fenvetro.dxchartpro.chart.ChartControlsMessageBundle;
import com.fenvetro.dxchartpro.drawing.common.Size;
import com.fenvetro.dxchartpro.localization.L10N;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.event.ChangeListener;

import static com.fenvetro.dxchartpro.swing.ChartSwingUtilities.applySizeTo;

public class SwingDateComponent implements SettingDateComponent<JComponent> {

    private final JSpinner field;

    public SwingDateComponent(long value) {
        field = createDateComponent(value);
    }

    /**
     * Called from the constructor, so an override runs before any subclass fields are initialised.
     */
    protected JSpinner createDateComponent(long value) {
        // The arrows step the day of month.
        JSpinner spinner = new ChartSpinner(new ChartSpinnerDateModel(new Date(value), Calendar.DAY_OF_MONTH));
        spinner.setToolTipText(L10N.getMessage(ChartControlsMessageBundle.DATE_TOOLTIP));
        applySizeTo(spinner, Size.M);
        return spinner;
    }

    @Override
    public JComponent getView() {
        return field;
    }

    @Override
    public Date getValue() {
        // The cast requires the spinner model to hold Date values.
        return (Date) field.getValue();
    }

    @Override
    public void setValue(Date value) {
        field.setValue(value);
    }

    @Override
    public void addChangeListener(ChangeListener changeListener) {
        // field is null only if an override of createDateComponent returned null; in that case the
        // listener is dropped.
        if (field != null) {
            field.addChangeListener(changeListener);
        }
    }

}
