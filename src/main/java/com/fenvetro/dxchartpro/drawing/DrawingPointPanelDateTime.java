/*
 * Edits a drawing point's timestamp with two side-by-side controls: a date editor and a time
 * spinner, both filled from the adapter's time. A change in either control runs updateDate, which
 * takes the calendar day from the date editor and the time of day from the spinner and writes the
 * combined millis back to the adapter. Changes in the other direction come through a listener on
 * the adapter's model, which pushes the model's current time into both controls.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.point.DrawingPointPanelAdapter;
import com.fenvetro.dxchartpro.drawing.settings.SettingDateComponent;
import com.fenvetro.dxchartpro.event.DrawingEvent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;

public class DrawingPointPanelDateTime extends JPanel {

    private final DrawingPointPanelAdapter adapter;
    private final SettingDateComponent<JComponent> dateEditor;
    private final JSpinner timeSpinner;

    public DrawingPointPanelDateTime(DrawingPointPanelAdapter adapter,
                                     DrawingsSettingsFactory<JComponent> settingsFactory)
    {
        super(new GridBagLayout());
        this.adapter = adapter;
        // The adapter field must be assigned before these calls, because both factory methods read
        // adapter.getTime() to set their starting values.
        this.dateEditor = createDateEditor(settingsFactory);
        this.timeSpinner = createTimeSpinner(settingsFactory);
        adapter.getModel().addModelListener(createDateTimeModelListener());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(dateEditor.getView(), gbc);
        // The 10-pixel left inset applies only to the time spinner, which sits in the second grid
        // column.
        gbc.insets.left = 10;
        gbc.gridx++;
        add(timeSpinner, gbc);
    }

    protected SettingDateComponent<JComponent> createDateEditor(
            DrawingsSettingsFactory<JComponent> settingsFactory)
    {
        SettingDateComponent<JComponent> dateTimeComponent = settingsFactory.createDateComponent(adapter.getTime());
        dateTimeComponent.addChangeListener(e -> updateDate());
        return dateTimeComponent;
    }

    protected JSpinner createTimeSpinner(DrawingsSettingsFactory<JComponent> settingsFactory) {
        JSpinner timeSpinner = settingsFactory.createTimeSpinner(adapter.getTime());
        timeSpinner.addChangeListener(e -> updateDate());
        return timeSpinner;
    }

    /**
     * On any drawing-model change, both controls are reset from the adapter's time, so they show
     * the full timestamp again.
     */
    private ModelListener<DrawingEvent> createDateTimeModelListener() {
        return TunableDrawingHelper.createDrawingModelChangeListener(() -> {
            long time = adapter.getTime();
            dateEditor.setValue(new Date(time));
            timeSpinner.setValue(new Date(time));
        });
    }

    /**
     * Reads both controls on each change, so editing either one alone still produces a complete
     * timestamp.
     */
    private void updateDate() {
        Date date = dateEditor.getValue();
        Date time = (Date) timeSpinner.getValue();
        adapter.setTime(join(date, time));
    }

    /**
     * Takes year, month and day from date and hour, minute, second and millisecond from time, all
     * in the default time zone. For example, day D combined with a time reading 14:30:05.250 gives
     * D at 14:30:05.250.
     */
    private static long join(Date date, Date time) {
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);

        Calendar calendarTime = Calendar.getInstance();
        calendarTime.setTime(time);

        // The result starts from the current instant, but every field from year down to
        // millisecond is overwritten, so the current time does not leak into the value.
        Calendar result = Calendar.getInstance();
        result.set(Calendar.YEAR, calendarDate.get(Calendar.YEAR));
        result.set(Calendar.MONTH, calendarDate.get(Calendar.MONTH));
        result.set(Calendar.DAY_OF_MONTH, calendarDate.get(Calendar.DAY_OF_MONTH));

        result.set(Calendar.HOUR_OF_DAY, calendarTime.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, calendarTime.get(Calendar.MINUTE));
        result.set(Calendar.SECOND, calendarTime.get(Calendar.SECOND));
        result.set(Calendar.MILLISECOND, calendarTime.get(Calendar.MILLISECOND));

        return result.getTimeInMillis();
    }
}
