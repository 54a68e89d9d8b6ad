package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.settings.DrawingSettings;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.common.DrawingModels;
import com.fenvetro.dxchartpro.drawing.common.DrawingsController;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisBubblesProducer;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisOwner;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisRegulator;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.util.List;

/**
 * Indicator is subgraph that depends on chart data and can be reloaded to have new data.
 *
 * @param <M> type of view model for indicator
 * @param <D> type of associated 'user' drawings to be used in indicator restore mechanism by DrawingsController
 * @param <DS> type of associated 'internal' drawings
 *
 */
public abstract class Indicator<M extends IndicatorModel, D extends Drawing<?>,
        DS extends InternalDrawings<D, ?>>
        extends PriceAxisRegulator
        implements PriceAxisOwner, PriceAxisBubblesProducer, DrawingsController, ModelListener<DrawingEvent> {

    protected final M model;
    private final DS drawings;

    public Indicator(M model, ChartData<?> chartData, DS drawings) {
        super(chartData);
        this.model = model;
        this.drawings = drawings;
    }

    /**
     * Paint indicator on specified canvas.
     *
     * @param g                    the canvas
     * @param timeAxisConverter    time axis converter for canvas
     * @param priceAxisConverter price axis converter for canvas
     */
    public abstract void paint(ChartCanvas g, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter);

    /**
     * Returns <code>true</code> if this indicator is overlapped with main chart.
     *
     * @return <code>true</code> if this indicator is overlapped with main chart
     */
    public abstract boolean isOverlapped();

    public abstract void removeListeners();

    public void paintDrawingsExcept(ChartCanvas g, DrawingInfo drawingInfo,
        DrawingSettings drawingSettings, Drawing<?> except)
    {
        // Indicators without internal drawings skip painting entirely.
        if (drawings != null) {
            // All highlights are painted before any drawing so that no highlight covers another
            // drawing's body.
            drawings.getDrawingsList().stream()
                .filter(drawing -> drawing != except && drawing.isVisible(drawingSettings))
                .forEach(drawing -> drawing.paintHighlight(g, data, drawingInfo));

            drawings.getDrawingsList().stream()
                    .filter(drawing -> drawing != except && drawing.isVisible(drawingSettings))
                    .forEach(drawing -> drawing.paint(g, data, drawingInfo));
        }
    }

    @Override
    public DS getDrawings() {
        return drawings;
    }

    /**
     * Base order is the list as given; subclasses may reorder.
     */
    public List<? extends Indicator<?, ?, ?>> sortInPaintingOrder(List<? extends Indicator<?, ?, ?>> indicators) {
        return indicators;
    }

    /**
     * Recreating drawings only asks model listeners to repaint.
     */
    @Override
    public void onRecreateDrawings() {
        model.notifyListeners(IndicatorEvent.REPAINT);
    }

    public M getModel() {
        return model;
    }

    @Override
    public int getBubblesPriority() {
        // Indicator subgraph's price axis bubbles have the same priority
        return 0;
    }

    @Override
    public DrawingModels getDrawingModels() {
        // The indicator model also acts as the drawing models.
        return model;
    }

    @Override
    public void onModelChange(DrawingEvent event) {
        // CHANGED is ignored here; only REPAINT triggers a repaint notification.
        if (event == DrawingEvent.REPAINT) {
            onRecreateDrawings();
        }
    }
}
