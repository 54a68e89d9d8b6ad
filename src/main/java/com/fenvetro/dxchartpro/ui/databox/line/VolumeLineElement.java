/*
 * Shows the volume indicator as one fixed-text line in the data box, colored with the link color
 * and switched to the hover color while hovered. The line is a drag source for the volume model,
 * and it restyles its label on REPAINT events until removeListeners detaches it.
 */
package com.fenvetro.dxchartpro.ui.databox.line;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.InfoboxSettings;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.IndicatorTunableMessageBundle;
import com.fenvetro.dxchartpro.indicator.VolumeModel;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.subgraph.AxisConvertersAndModels;
import com.fenvetro.dxchartpro.ui.databox.MouseHoverable;
import com.fenvetro.dxchartpro.ui.datatransfer.IndicatorSourceTransferHandler;
import com.dxfeed.event.candle.CandleType;

import java.text.NumberFormat;

import javax.swing.JLabel;

public class VolumeLineElement extends TransferableLineElement<VolumeModel>
        implements ModelListener<IndicatorEvent>, MouseHoverable
{
    /**
     * Looked up once, when the class is initialized, so all instances share this text.
     */
    private final static String TEXT = L10N.getMessage(IndicatorTunableMessageBundle.VOLUME);
    private final JLabel text = new JLabel(TEXT);
    private final InfoboxSettings infoboxSettings;

    public VolumeLineElement(VolumeModel model, ChartController controller, InfoboxSettings infoboxSettings) {
        super(controller, model);
        this.infoboxSettings = infoboxSettings;
        setOpaque(false);
        adjustTextLabel();
        model.addModelListener(this);
        add(text);
        IndicatorSourceTransferHandler.installFor(getView(), this);
    }

    /**
     * The line shows no per-candle value, so crosshair moves are ignored.
     */
    @Override
    public void onCrosshairPositionChange(ChartCandle candle, AxisConvertersAndModels axisConverter,
                                          NumberFormat numberFormat, Double digitalStep, CandleType candleType) {

    }

    @Override
    public void removeListeners() {
        // indicatorModel is the model passed to the superclass, the same object the constructor
        // registered on.
        indicatorModel.removeModelListener(this);
    }

    @Override
    public void onModelChange(IndicatorEvent event) {
        // A restyle also resets the color to the link color, so a REPAINT that arrives during a
        // hover removes the hover color until the next hover.
        if (event == IndicatorEvent.REPAINT)
            adjustTextLabel();
    }

    private void adjustTextLabel() {
        text.setForeground(infoboxSettings.getLinkTextColor());
        text.setFont(infoboxSettings.getWidgetFont());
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
