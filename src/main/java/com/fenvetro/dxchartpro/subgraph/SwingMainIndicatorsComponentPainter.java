package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.api.trading.integration.WaterMarkPaintStrategy;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.ActiveDrawingData;
import com.fenvetro.dxchartpro.drawing.ActiveDrawingInfo;
import com.fenvetro.dxchartpro.drawing.SwingExternalDrawings;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.indicator.Indicator;
import com.fenvetro.dxchartpro.model.ChartData;

import java.util.List;

/**
 * Paints a Swing subgraph: the watermark over the background, and the active drawing apart from the
 * others, so it can be painted last and highlighted.
 */
public class SwingMainIndicatorsComponentPainter<CD extends ChartData<?>> extends IndicatorsComponentPainter<CD> {
    /**
     * Null when no watermark is painted, as in the non-main subgraphs.
     */
    private final WaterMarkPaintStrategy waterMarkPaintStrategy;
    private ActiveDrawingData<?> activeDrawingData;
    private SwingExternalDrawings externalDrawings;

    public SwingMainIndicatorsComponentPainter(List<? extends Indicator<?, ?, ?>> indicators, CD data,
                                               AxisConvertersAndModels axisConvertersAndModels,
                                               InternalDrawings<?, ?> globalDrawings, StringDimensions stringDimensions,
                                               ChartSettings chartSettings, WaterMarkPaintStrategy waterMarkPaintStrategy) {
        super(indicators, data, axisConvertersAndModels, globalDrawings, stringDimensions, chartSettings);
        this.waterMarkPaintStrategy = waterMarkPaintStrategy;
    }

    /**
     * The host's external drawings, painted over the other drawings in the main subgraph.
     */
    public void setExternalDrawings(SwingExternalDrawings externalDrawings) {
        this.externalDrawings = externalDrawings;
    }

    /**
     * Null clears the active drawing.
     */
    public void setActiveDrawingData(ActiveDrawingData<?> activeDrawingData) {
        this.activeDrawingData = activeDrawingData;
    }

    public ActivatableDrawing<?> getActiveDrawing() {
        return activeDrawingData == null ? null : activeDrawingData.getDrawing();
    }

    @Override
    public void paintAll(ChartCanvas g) {
        // Order matters: the watermark lies over the background but under the grid, the indicators
        // and every drawing.
        paintBackground(g);
        if (waterMarkPaintStrategy != null)
            waterMarkPaintStrategy.drawWaterMark(g);
        paintBackgroundGrid(g);
        // The active drawing is left out here; paintActiveDrawing paints it on top.
        ActivatableDrawing<?> activeDrawing = getActiveDrawing();
        // The active drawing is passed so this and the two drawing passes below leave it out.
        paintForeground(g, activeDrawing);
        paintDrawings(g, globalDrawings, activeDrawing);
        // External drawings go after the global ones, so they lie over them.
        if (externalDrawings != null)
            paintDrawings(g, externalDrawings, activeDrawing);
    }

    /**
     * Call after paintAll so the active drawing lies over everything else. Does nothing when no
     * drawing is active.
     */
    public void paintActiveDrawing(ChartCanvas g) {
        if (activeDrawingData == null)
            return;
        ActiveDrawingInfo info = new ActiveDrawingInfo(activeDrawingData, converters.getPriceAxisConverter());
        ActivatableDrawing<?> drawing = activeDrawingData.getDrawing();
        // The highlight goes first so the drawing itself is painted over it.
        drawing.paintHighlight(g, chartData, info);
        drawing.paintActive(g, chartData, info);
    }
}
