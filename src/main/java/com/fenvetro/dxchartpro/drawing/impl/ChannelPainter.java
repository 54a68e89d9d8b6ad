/*
 * Binds the channel painter base to ChannelModel without adding behavior; the marker painter goes
 * straight to the base constructor.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.drawing.ChannelModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;

public class ChannelPainter extends BaseChannelPainter<ChannelModel, ChannelPainter> {

    public ChannelPainter(ChannelModel model, DrawingMarkerPainter markerPainter) {
        super(model, markerPainter);
    }
}
