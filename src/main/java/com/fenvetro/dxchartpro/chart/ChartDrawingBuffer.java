package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.indicator.ChartElementFactory;
import com.fenvetro.dxchartpro.indicator.SwingIndicator;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds a copy of the last copied drawing and pastes copies of it into the chart.
 */
public class ChartDrawingBuffer {

    private static final Logger LOGGER = LoggerFactory.getLogger(ChartDrawingBuffer.class);

    private final ChartController chartController;
    private SwingSubgraphController<?> controller;
    private DrawingModel drawingModel;

    public ChartDrawingBuffer(ChartController chartController) {
        this.chartController = chartController;
    }

    public void putToBuffer(SwingSubgraphController<?> controller, DrawingModel drawingModel) {
        try {
            // A clone is kept rather than the source drawing, so the buffer has its own copy.
            this.drawingModel = drawingModel.clone();
            // Set only after the clone succeeds; on failure the previous buffer stays as it was.
            this.controller = controller;
        } catch (CloneNotSupportedException e) {
            // The failure is only logged; the caller is not told.
            LOGGER.error("Couldn't copy drawing", e);
        }
    }

    /**
     * Adds a copy of the buffered drawing to the chart's global drawings, or to those of the
     * subgraph it was copied from. Does nothing while the buffer is empty.
     */
    public void pasteFromBuffer() {
        if (drawingModel == null) {
            return;
        }
        try {
            // Global drawings go to the chart. Others go to the drawings of the owner of the
            // subgraph they were copied from, which is cast to SwingIndicator.
            SwingDrawings drawings = ChartElementFactory.getDrawingMode(drawingModel).isGlobal()
                ? chartController.getDrawings()
                : ((SwingIndicator) controller.getSubgraphOwner()).getSwingData().getDrawings();
            // Cloned again on each paste, so repeated pastes add separate drawings and the buffer
            // can be reused.
            drawings.addDrawing(drawingModel.clone());
        } catch (CloneNotSupportedException e) {
            LOGGER.error("Couldn't paste drawing", e);
        }
    }
}
