/*
 * Drives TimeFrameControl through its two combo boxes, its first and second children, and records
 * every value its action listener reports. A valid choice must become the control's value and be
 * reported, while a choice that yields too few bars must be undone without an event.
 */
package com.fenvetro.dxchartpro.ui;

import com.fenvetro.dxchartpro.chart.ChartSpecification;
import com.fenvetro.dxchartpro.data.Aggregation;
import com.fenvetro.dxchartpro.data.TimeFrame;
import com.fenvetro.dxchartpro.data.TimePeriod;
import com.dxfeed.event.candle.CandlePeriod;
import com.dxfeed.event.candle.CandleType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TimeFrameControlTest {

    private final TimeFrameControl control = new TimeFrameControl(ChartSpecification.DEFAULT);
    private final JComboBox<?> aggregations = (JComboBox<?>) control.getComponent().getComponent(0);
    private final JComboBox<?> periods = (JComboBox<?>) control.getComponent().getComponent(1);
    private final List<TimeFrame> chosen = new ArrayList<>();

    {
        // JUnit makes a new instance for each test, so chosen starts empty in each test.
        control.addActionListener(e -> chosen.add(control.getValue()));
    }

    @Test
    public void choosingAggregationAndPeriodYieldsThatTimeFrame() {
        // Selecting an item is enough to make the control react; no explicit action is fired.
        aggregations.setSelectedItem(Aggregation.valueOf(1, CandleType.HOUR));
        periods.setSelectedItem(new TimePeriod(2, "W", 11, 4));

        TimeFrame expected = new TimeFrame(CandlePeriod.valueOf(1, CandleType.HOUR), new TimePeriod(2, "W", 11, 4));
        assertEquals(expected, control.getValue());
        // The last event carries the combined time frame, whatever events the earlier selection
        // fired.
        assertEquals(expected, chosen.get(chosen.size() - 1));
    }

    @Test
    public void choiceWithTooFewBarsIsNotTaken() {
        TimeFrame before = control.getValue();
        // one monthly bar in five days
        aggregations.setSelectedItem(Aggregation.valueOf(1, CandleType.MONTH));

        assertEquals(before, control.getValue());
        // The aggregation box returns to the default of five minutes.
        assertEquals(Aggregation.valueOf(5, CandleType.MINUTE), aggregations.getSelectedItem());
        assertTrue(chosen.isEmpty());
    }
}
