/*
 * Edits one TimeFrame value through two combos, one for aggregation and one for history period.
 * setValue raises the updating flag while it selects items, so onChoice ignores the combo events
 * this causes. A user choice is validated against the host's system time provider. A valid choice
 * is stored and sent to the listeners; an invalid one is undone by calling setValue with the old
 * value. Listeners are kept here rather than on the combos, so each accepted choice fires one
 * event with this control as its source.
 */
package com.fenvetro.dxchartpro.ui;

import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.chart.ChartSpecification;
import com.fenvetro.dxchartpro.data.Aggregation;
import com.fenvetro.dxchartpro.data.TimeFrame;
import com.fenvetro.dxchartpro.data.TimePeriod;
import com.fenvetro.dxchartpro.model.AggregationDropdownModel;
import com.fenvetro.dxchartpro.model.DropdownModel;
import com.fenvetro.dxchartpro.model.TimePeriodDropdownModel;
import com.dxfeed.event.candle.CandlePeriod;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Chooses the time frame: an aggregation and a history period. A choice that TimeFrame.validate
 * refuses (too few or too many bars) is not taken; the combo goes back to the previous item.
 */
public class TimeFrameControl implements EditableChartControl<TimeFrame> {

    private final JComponent component = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    private final JComboBox<Aggregation> aggregationCombo;
    private final JComboBox<TimePeriod> periodCombo;
    /**
     * Notified only for accepted choices, never by setValue.
     */
    private final List<ActionListener> listeners = new ArrayList<>();
    private TimeFrame value;
    /**
     * Set while the combos are changed by this class, so that their events are not taken as choices.
     */
    private boolean updating;

    public TimeFrameControl(ChartSpecification chartSpecification) {
        DropdownModel<Aggregation> aggregations = new AggregationDropdownModel(chartSpecification);
        DropdownModel<TimePeriod> periods = new TimePeriodDropdownModel();
        aggregationCombo = new JComboBox<>(aggregations.getItems());
        periodCombo = new JComboBox<>(periods.getItems());
        // Runs before the combo listeners are attached. The default aggregation is stored as its
        // CandlePeriod, and setValue maps it back to an Aggregation item.
        setValue(new TimeFrame(aggregations.getDefaultItem().getCandlePeriod(), periods.getDefaultItem()));

        aggregationCombo.addActionListener(e -> onChoice());
        periodCombo.addActionListener(e -> onChoice());
        component.add(aggregationCombo);
        component.add(periodCombo);
    }

    private void onChoice() {
        if (updating) {
            return;
        }
        // Reads both combos, so a change to either one checks the pair as a whole.
        CandlePeriod aggregation = ((Aggregation) aggregationCombo.getSelectedItem()).getCandlePeriod();
        TimePeriod period = (TimePeriod) periodCombo.getSelectedItem();
        if (TimeFrame.validate(aggregation, period, HostSpecificationReference.getSpecification().getSystemTimeProvider())
            != TimeFrame.ValidationResult.OK)
        {
            // Puts both combos back to the last accepted value; the updating flag keeps this from
            // re-entering onChoice.
            setValue(value);
            return;
        }
        value = new TimeFrame(aggregation, period);
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
        // Iterates a copy, so a listener that adds another listener does not disturb the loop.
        for (ActionListener listener : new ArrayList<>(listeners)) {
            listener.actionPerformed(event);
        }
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    @Override
    public TimeFrame getValue() {
        return value;
    }

    /**
     * Shows the given time frame without notifying the listeners.
     */
    @Override
    public void setValue(TimeFrame value) {
        this.value = value;
        updating = true;
        try {
            CandlePeriod aggregation = value.getAggregation();
            // Aggregation.valueOf turns the stored CandlePeriod back into the item type the combo
            // holds.
            aggregationCombo.setSelectedItem(Aggregation.valueOf(aggregation.getValue(), aggregation.getType()));
            periodCombo.setSelectedItem(value.getTime());
        } finally {
            updating = false;
        }
    }

    @Override
    public void setEditable(boolean editable) {
        // Both combos change together.
        aggregationCombo.setEditable(editable);
        periodCombo.setEditable(editable);
    }

    @Override
    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }
}
