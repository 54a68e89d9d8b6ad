/*
 * Shows a volume panel in the info box: a header spanning both columns, then a value caption
 * beside a label holding the volume of the candle under the crosshair. The label's text is set on
 * each crosshair move, while its color comes from the volume model and is read again on REPAINT
 * events. The element listens to the model from construction until removeListeners is called.
 */
package com.fenvetro.dxchartpro.ui.databox.infobox;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.ChartControlsMessageBundle;
import com.fenvetro.dxchartpro.chart.InfoboxSettings;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.VolumeModel;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.subgraph.AxisConvertersAndModels;
import com.fenvetro.dxchartpro.ui.Colors;
import com.dxfeed.event.candle.CandleType;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class VolumeInfoElement extends TransferableInfoElement<VolumeModel> implements ModelListener<IndicatorEvent> {

    private final JLabel value = new JLabel();
    private final VolumeModel model;
    private final InfoboxSettings infoboxSettings;

    public VolumeInfoElement(VolumeModel model, ChartController chartController, InfoboxSettings infoboxSettings) {
        super(model, chartController);
        this.model = model;
        // Both fields must be assigned before buildView runs, because it reads the settings and,
        // through applyModel, the model's color.
        this.infoboxSettings = infoboxSettings;
        // Two columns that wrap after every second component, with the first column filling its
        // cell.
        getView().setLayout(new MigLayout("wrap 2, insets 5, gapy 6, gapx 10", "[fill][]"));
        getView().setOpaque(false);
        buildView();
        model.addModelListener(this);
    }

    private void buildView() {
        Component volumeLabel = new JLabel(L10N.getMessage(ChartControlsMessageBundle.VOLUME));
        volumeLabel.setForeground(infoboxSettings.getSelectorTextColor());
        volumeLabel.setFont(infoboxSettings.getWidgetFont());
        getView().add(volumeLabel, "span 2");
        Component valueLabel = new JLabel(L10N.getMessage(ChartControlsMessageBundle.VALUE));
        valueLabel.setForeground(infoboxSettings.getDisabledTextColor());
        valueLabel.setFont(infoboxSettings.getWidgetFont());
        getView().add(valueLabel);
        value.setFont(infoboxSettings.getWidgetFont());
        getView().add(value);
        applyModel();
    }

    @Override
    public void onCrosshairPositionChange(ChartCandle candle, AxisConvertersAndModels axisConverter,
                                          NumberFormat numberFormat, Double digitalStep, CandleType candleType) {
        // Only the text changes here, and it changes on every crosshair move; the candle's volume
        // goes through the caller's format, so digits and grouping follow that format.
        value.setText(numberFormat.format(candle.getOhlc().getVolume()));
    }

    @Override
    public JComponent getView() {
        // The element is its own view, so the getView() calls in the constructor configure this
        // component.
        return this;
    }

    @Override
    public void removeListeners() {
        model.removeModelListener(this);
    }

    @Override
    public void onModelChange(IndicatorEvent event) {
        // Other event types leave the color unchanged, and the text waits for the next crosshair
        // move.
        if (event == IndicatorEvent.REPAINT)
            applyModel();
    }

    private void applyModel() {
        value.setForeground(Colors.getColor(model.getColor()));
    }
}
