/*
 * Channel drawing that pairs a ChannelModel with a ChannelPainter built from the given marker
 * painter. It uses the CHANNEL icon from DrawingToolCombo. All behaviour comes from
 * SwingBaseChannel.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.impl.ChannelPainter;

public class SwingChannel extends SwingBaseChannel<ChannelModel, ChannelPainter> {

    public SwingChannel(ChannelModel model, DrawingMarkerPainter markerPainter) {
        super(new ChannelPainter(model, markerPainter), DrawingToolCombo.CHANNEL);
    }
}
