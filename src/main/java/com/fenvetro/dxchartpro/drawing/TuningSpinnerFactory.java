/*
 * Creates the price, date and time editors used in drawing settings, each sized to Size.M. Two
 * subscriptions to the chart state model keep fields current. The time-frame stream maps the
 * candle type to a Calendar field stored in dateSpinnerIncrement. The instrument stream sets the
 * price step and the number of fraction digits. createPriceSpinner reads those fields when it is
 * called, so a spinner built earlier keeps its old step and format. Call unsubscribe when the
 * factory is discarded, to stop both streams.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.base.ChartSpinner;
import com.fenvetro.dxchartpro.base.datetime.model.ChartSpinnerTimeModel;
import com.fenvetro.dxchartpro.chart.ChartControlsMessageBundle;
import com.fenvetro.dxchartpro.data.TimeFrame;
import com.fenvetro.dxchartpro.drawing.common.Size;
import com.fenvetro.dxchartpro.drawing.settings.SwingDateComponent;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.statemodel.ChartStateModel;
import com.fenvetro.dxchartpro.statemodel.CoreChartStateKeys;
import com.dxfeed.event.candle.CandleType;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rx.Subscription;

import static com.fenvetro.dxchartpro.swing.ChartSwingUtilities.applySizeTo;

public class TuningSpinnerFactory {

    /**
     * Calendar field chosen by decode for the current time frame; it starts at SECOND until the
     * first time frame arrives.
     */
    private int dateSpinnerIncrement = Calendar.SECOND;

    private double priceIncrement = 0.01; // $ 0.01
    /**
     * Maximum fraction digits for price editors. It stays 0 until an instrument with a non-null
     * inner instrument arrives.
     */
    private int precision;

    private Subscription candleTypeSubscription;
    private Subscription instrumentSubscription;

    public TuningSpinnerFactory(ChartStateModel chartStateModel) {
        // distinctUntilChanged drops repeated Calendar fields, so switching between time frames
        // that map to the same field does not reassign the increment.
        candleTypeSubscription = chartStateModel.observeState(CoreChartStateKeys.TIME_FRAME_KEY)
            .map(utf -> decode(((TimeFrame) utf).getAggregation().getType()))
            .distinctUntilChanged()
            .subscribe(
                value -> dateSpinnerIncrement = (Integer) value
            );
        instrumentSubscription = chartStateModel.observeState(CoreChartStateKeys.INSTRUMENT_KEY)
            .subscribe(
                value -> {
                    ChartInstrument instrument = (ChartInstrument) value;
                    // Instruments that are null or lack an inner instrument leave the previous
                    // step and precision in place.
                    if (instrument != null && instrument.getInstrument() != null) {
                        priceIncrement = instrument.getInstrument().getPipSize();
                        precision = instrument.getInstrument().getPriceIncrement().getPricePrecision();
                    }
                }
            );
    }

    /**
     * Safe to call more than once: each subscription is released only if it is still active, then
     * nulled, so a second call does nothing.
     */
    public void unsubscribe() {
        if (candleTypeSubscription != null && !candleTypeSubscription.isUnsubscribed()) {
            candleTypeSubscription.unsubscribe();
            candleTypeSubscription = null;
        }
        if (instrumentSubscription != null && !instrumentSubscription.isUnsubscribed()) {
            instrumentSubscription.unsubscribe();
            instrumentSubscription = null;
        }
    }

    /**
     * Maps a candle type to the Calendar field used as the date step. For example, HOUR gives
     * Calendar.HOUR, and DAY, WEEK and YEAR give Calendar.MINUTE.
     */
    private int decode(CandleType type) {
        if (type == null) {
            return Calendar.SECOND;
        }
        // The case labels cover TICK, SECOND, MINUTE, HOUR, DAY, WEEK and YEAR; any other type
        // falls through to the SECOND default below.
        switch (type) {
            case TICK:
            case SECOND :
                return Calendar.SECOND;
            case MINUTE:
                return Calendar.MINUTE;
            case HOUR:
                return Calendar.HOUR;
            case DAY:
            case WEEK:
            case YEAR:
                return Calendar.MINUTE;
        }
        return Calendar.SECOND;
    }

    /**
     * The range is unbounded in both directions, and each arrow click moves the value by the
     * instrument's pip size, which defaults to 0.01.
     */
    public JSpinner createPriceSpinner(double value) {
        ChartSpinner priceSpinner = new ChartSpinner(new SpinnerNumberModel(value, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, priceIncrement));
        JSpinner.NumberEditor spinnerEditor = (JSpinner.NumberEditor) priceSpinner.getEditor();
        // Limits the displayed decimals to the instrument's price precision; with precision 2, a
        // value of 1.23456 shows as 1.23.
        spinnerEditor.getFormat().setMaximumFractionDigits(precision);
        applySizeTo(priceSpinner, Size.M);
        // Setting the value again makes the text field reformat it with the fraction-digit limit
        // set above.
        spinnerEditor.getTextField().setValue(value);
        return priceSpinner;
    }

    public SwingDateComponent createDateComponent(long value) {
        SwingDateComponent dateComponent = new SwingDateComponent(value);
        applySizeTo(dateComponent.getView(), Size.M);
        return dateComponent;
    }

    /**
     * The step field is fixed at Calendar.MINUTE here, independent of dateSpinnerIncrement.
     */
    public JSpinner createTimeSpinner(long value) {
        ChartSpinner spinner = new ChartSpinner(new ChartSpinnerTimeModel(new Date(value), Calendar.MINUTE));
        spinner.setToolTipText(L10N.getMessage(ChartControlsMessageBundle.TIME_TOOLTIP));
        applySizeTo(spinner, Size.M);
        return spinner;
    }
}
