/*
 * A Swing panel that paints the time axis with a TimeAxis painter whose string dimensions are
 * measured on this panel. Each chart runtime event regenerates the time marks and repaints, and a
 * cursor data listener repaints when the price axis width changes. paintComponent fills the whole
 * panel with the axis background, then paints the marks and the crosshair bubble through a
 * graphics narrowed by the price axis width. The preferred height comes from the painter.
 */
package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.event.ChartRuntimeEvent;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.model.CrosshairMode;
import com.fenvetro.dxchartpro.model.CursorData;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxis;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisMarksGenerator;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisPainter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeMarkType;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The time axis under the subgraphs. It generates the time marks on every chart data change and
 * leaves the width of the price axis free at its right end.
 */
public class SwingTimeAxis extends JPanel implements ModelListener<ChartRuntimeEvent> {
    private final ChartModel<?, ?> chartModel;
    private final AxisModel<TimeMarkType, TimeAxisConverter, TimeAxisMarksGenerator> axisModel;
    private final TimeAxisConverter converter;
    private final TimeAxisPainter painter;

    public SwingTimeAxis(ChartModel<?, ?> chartModel, AxisModel<TimeMarkType, TimeAxisConverter, TimeAxisMarksGenerator> axisModel,
                         TimeAxisConverter converter) {
        this.chartModel = chartModel;
        this.axisModel = axisModel;
        this.converter = converter;
        // The painter shares this panel's axis model and converter, so marks generated in
        // onModelChange are the ones it paints.
        this.painter = new TimeAxis(chartModel.getData(), axisModel,
            HostSpecificationReference.getSpecification().createStringDimensions(this), converter);
        chartModel.getData().getCursorData().addModelListener(event -> {
            // Only width changes repaint, because the free area at the right end depends on the
            // price axis width.
            if (event == CursorData.CursorEvent.PRICE_AXIS_WIDTH)
                repaint();
        });
    }

    public TimeAxisConverter getConverter() {
        return converter;
    }

    public AxisModel<TimeMarkType, TimeAxisConverter, TimeAxisMarksGenerator> getAxisModel() {
        return axisModel;
    }

    @Override
    public void onModelChange(ChartRuntimeEvent event) {
        // Marks are regenerated before the repaint, whatever the event, so a paint always sees
        // current marks.
        axisModel.generateMarks(converter);
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        // Keeps the width Swing computes and takes the height the painter needs for its labels.
        return new Dimension(super.getPreferredSize().width, painter.calculatePreferredHeight());
    }

    @Override
    protected void paintComponent(Graphics g) {
        ChartSettings settings = chartModel.getConfiguration().getChartSettings();
        CursorData<?> cursorData = chartModel.getData().getCursorData();
        // The price axis width is unknown until a subgraph has been laid out.
        int width = getWidth() - Math.max(0, cursorData.getPriceAxisWidth());
        // This first canvas covers the whole panel, including the part under the price axis, and
        // is disposed before the axis is drawn.
        ChartCanvas canvas = IndicatorsComponent.createCanvas(g, getWidth(), getHeight());
        canvas.setColor(settings.getAxisBackgroundColor());
        canvas.fillRect(0, 0, getWidth(), getHeight());
        canvas.dispose();
        // The axis is drawn in a clipped area: a panel 800 wide with a price axis 60 wide gives
        // width 740, so the last 60 pixels show only background; a negative price axis width
        // counts as zero.
        Graphics axisGraphics = g.create(0, 0, Math.max(0, width), getHeight());
        ChartCanvas axisCanvas = IndicatorsComponent.createCanvas(axisGraphics, width, getHeight());
        try {
            painter.paintTimeAxis(axisCanvas, settings.getAxisBackgroundColor(), settings.getTimeAxisForegroundColor());
            Integer x = cursorData.getX();
            // The bubble is drawn only when the cursor has an x position and the crosshair mode is
            // not NO.
            if (x != null && chartModel.getConfiguration().getCrosshairMode() != CrosshairMode.NO)
                painter.paintBubble(axisCanvas, x, settings.getCrossForegroundColor(), settings.getBackgroundColor());
        } finally {
            // Both are disposed even when painting throws, in the reverse order of their creation.
            axisCanvas.dispose();
            axisGraphics.dispose();
        }
    }
}
