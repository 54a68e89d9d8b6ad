/*
 * Shows a comparison indicator as one line in the data box, with the subscription's description as
 * its text and a color that switches between the link and hover colors. The installed transfer
 * handler makes the line a drag source. Model events drive it: REPAINT restyles the current label,
 * and RECALCULATE rebuilds it with fresh text.
 */
package com.fenvetro.dxchartpro.ui.databox.line;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.InfoboxSettings;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.ComparisonModel;
import com.fenvetro.dxchartpro.indicator.IndicatorTunableMessageBundle;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.subgraph.AxisConvertersAndModels;
import com.fenvetro.dxchartpro.ui.databox.MouseHoverable;
import com.fenvetro.dxchartpro.ui.datatransfer.IndicatorSourceTransferHandler;
import com.dxfeed.event.candle.CandleType;

import java.text.NumberFormat;

import javax.swing.JLabel;

public class ComparisonLineElement extends TransferableLineElement<ComparisonModel> implements ModelListener<IndicatorEvent>,
        MouseHoverable
{
    /**
     * Resolved once, when the class is initialized; the constructor styles a label with this text
     * before updateLabel replaces it.
     */
    private final static String TEXT = L10N.getMessage(IndicatorTunableMessageBundle.COMPARISON);
    /**
     * Not final because updateLabel swaps in a new JLabel; the hover and restyle calls act on
     * whichever label is current.
     */
    private JLabel text = new JLabel(TEXT);
    private final InfoboxSettings infoboxSettings;
    private final ComparisonModel model;

    public ComparisonLineElement(ComparisonModel model, ChartController chartController, InfoboxSettings infoboxSettings) {
        super(chartController, model);
        this.infoboxSettings = infoboxSettings;
        this.model = model;
        setOpaque(false);
        adjustTextLabel();
        model.addModelListener(this);
        updateLabel();
        add(text);
        IndicatorSourceTransferHandler.installFor(getView(), this);
    }

    /**
     * The comparison line shows no per-candle value, so crosshair moves are ignored.
     */
    @Override
    public void onCrosshairPositionChange(ChartCandle candle, AxisConvertersAndModels axisConverter,
                                          NumberFormat numberFormat, Double digitalStep, CandleType candleType) {

    }

    @Override
    public void removeListeners() {
        // indicatorModel is the same object as model, passed to the superclass in the constructor.
        indicatorModel.removeModelListener(this);
    }

    @Override
    public void onModelChange(IndicatorEvent event) {
        if (event == IndicatorEvent.REPAINT)
            adjustTextLabel();
        if (event == IndicatorEvent.RECALCULATE)
            updateLabel();
    }

    private void adjustTextLabel() {
        text.setForeground(infoboxSettings.getLinkTextColor());
        text.setFont(infoboxSettings.getWidgetFont());
    }

    private void updateLabel() {
        // Clearing the panel first keeps the old label from staying beside the new one.
        getView().removeAll();
        text = new JLabel(model.getIndicatorSubscription()
                .toString(true, true, true, true, false));
        text.setForeground(infoboxSettings.getLinkTextColor());
        text.setFont(infoboxSettings.getWidgetFont());
        add(text);
    }

    @Override
    public void onMouseHover() {
        text.setForeground(infoboxSettings.getLinkHoverTextColor());
    }

    @Override
    public void onMouseUnhover() {
        text.setForeground(infoboxSettings.getLinkTextColor());
    }
}
