/*
 * Ties one subgraph's model to its Swing view and painter. The constructor works in a fixed order:
 * superclass setup, the Subgraph view, string dimensions measured on the view's indicators
 * component, the painter, the chart data listeners, a listener on the price axis converter's
 * model, and finally recreateIndicators. recreateIndicators, onResize and recalculateConverters
 * keep every price axis converter of the subgraph sized to the component's height and supplied
 * with a formatter, and updatePriceMarks regenerates the marks and repaints whenever the converter
 * reports a recalculation. Mouse hits go through activateDrawingBy, which collects the visible
 * drawings in painting order with fillDrawingControllers and tests them from the top down.
 */
package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.api.trading.integration.WaterMarkPaintStrategy;
import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.chart.TuningPopup;
import com.fenvetro.dxchartpro.chart.mouse.IndicatorsComponentInputListener;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.DrawingInitializing;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.DrawingModelFactory;
import com.fenvetro.dxchartpro.drawing.DrawingTunable;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.drawing.TunableDrawing;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.drawing.register.DrawingCreator;
import com.fenvetro.dxchartpro.indicator.Indicator;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.SwingIndicator;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.CrosshairMode;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisEvent;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller of a subgraph shown in Swing: it builds the {@link Subgraph} view and its painter, keeps
 * the converters sized to the view, and finds the drawing under the mouse.
 */
public class SwingSubgraphController<I extends Indicator<?, ActivatableDrawing<?>, SwingDrawings> & SwingIndicator>
    extends SubgraphController<ActivatableDrawing<?>, SwingDrawings, I> {

    /**
     * Source of the global drawings, the viewport, the drawing model factory, the copy buffer and
     * the default drawing states used here.
     */
    protected final ChartController chartController;
    /**
     * Supplies the drawing settings factory and the settings popup used for tuning.
     */
    protected final GuiChartSpecification<?> chartSpecification;
    /**
     * Set in this class's constructor after super(...) returns, so it is still null while the
     * superclass constructor runs; repaint checks for that.
     */
    private final Subgraph view;
    /**
     * Built once in the constructor from the indicator controller list of that moment.
     */
    private final SwingMainIndicatorsComponentPainter<? extends ChartData<?>> painter;

    /**
     * The price marks follow every new scale of the subgraph's converter.
     */
    private final ModelListener<PriceAxisEvent> converterListener = event -> {
        // Other price axis events are ignored here; only a finished recalculation regenerates the
        // marks.
        if (event == PriceAxisEvent.RECALCULATED)
            updatePriceMarks();
    };

    public SwingSubgraphController(ChartController chartController, SubgraphModel model, SwingTimeAxis timeAxis,
                                   SwingPaintersFactory<I> paintersFactory, GuiChartSpecification<?> chartSpecification,
                                   DrawingCreator<ActivatableDrawing<?>> drawingCreator,
                                   WaterMarkPaintStrategy waterMarkPaintStrategy) {
        // The superclass sets up chartModel, indicators and the converters read on the following
        // lines, so it has to run before the view and painter are made.
        super(model, timeAxis.getConverter(), timeAxis.getAxisModel(), paintersFactory, chartController.getModel(), chartSpecification);
        this.chartController = chartController;
        this.chartSpecification = chartSpecification;
        ChartData<?> data = chartModel.getData();
        // The view comes before the string dimensions, because those are measured on its
        // indicators component.
        view = new Subgraph(this, chartController);
        StringDimensions stringDimensions = HostSpecificationReference.getSpecification().createStringDimensions(view.getIndicatorsComponent());
        // The chart controller's drawings are given to the painter as the global drawings, painted
        // in every subgraph.
        painter = createMainIndicatorPainter(indicators.getControllers(), data, getConvertersAndModels(),
            chartController.getDrawings(), stringDimensions, getChartSettings(), waterMarkPaintStrategy);
        addListenersToChartData(data);
        // This listener is removed again in removeListenersFromChartData; keeping it in a field
        // lets the same instance be removed.
        getPriceAxisConverter().getModel().addModelListener(converterListener);
        // Runs last, once view and painter exist, because it goes on to recalculateConverters and
        // updatePriceMarks, which read the view.
        recreateIndicators();
    }

    /**
     * Called while the constructor runs, before the fields of subclasses are set.
     */
    protected SwingMainIndicatorsComponentPainter<? extends ChartData<?>> createMainIndicatorPainter(List<? extends Indicator<?, ?, ?>> indicatorList,
                                                                                                     ChartData<?> chartData,
                                                                                                     AxisConvertersAndModels convertersAndModels,
                                                                                                     InternalDrawings<?, ?> globalDrawings,
                                                                                                     StringDimensions dims, ChartSettings chartSettings,
                                                                                                     WaterMarkPaintStrategy waterMarkPaintStrategy) {
        // Subclasses may override this to return their own painter, but must not rely on their own
        // fields here.
        return new SwingMainIndicatorsComponentPainter<>(indicatorList, chartData, convertersAndModels, globalDrawings, dims,
            chartSettings, waterMarkPaintStrategy);
    }

    public Subgraph getView() {
        return view;
    }

    public SwingMainIndicatorsComponentPainter<? extends ChartData<?>> getPainter() {
        return painter;
    }

    /**
     * After the indicators are made again, the price marks take the owner's logic and every
     * converter gets the size of the view.
     */
    @Override
    public void recreateIndicators() {
        super.recreateIndicators();
        List<I> indicatorList = indicators.getControllers();
        // With no indicators the subgraph owner is not asked, and the generator keeps the logic it
        // already had.
        if (!indicatorList.isEmpty()) {
            getConvertersAndModels().getPriceAxisModel().getGenerator()
                .setLogic(getSubgraphOwner().choosePriceAxisMarkGeneratorLogic(indicatorList));
        }
        // Converters are sized before the marks are generated, so updatePriceMarks works on the
        // current height.
        recalculateConverters();
        updatePriceMarks();
    }

    /**
     * Sets the pixel width of the chart data, the height of every converter of this subgraph, and
     * then lets the viewport fit the bars to the new width.
     */
    void onResize(int width, int height) {
        ChartData<?> data = chartModel.getData();
        // Writes the width only when it differs, so a resize that keeps the width leaves the chart
        // data untouched.
        if (data.getPixelWidth() != width)
            data.setPixelWidth(width);
        recalculateConverters();
        // Zoom is adjusted after the converters have their new height and the data its new width.
        chartController.getViewportController().adjustZoom();
    }

    /**
     * Every converter of the subgraph, also those of single indicators, is sized to the view and
     * gets a price formatter.
     */
    @Override
    protected void recalculateConverters() {
        // A set, so that a converter shared by the subgraph and an indicator is formatted and
        // sized once; 3 is only the initial capacity.
        Collection<PriceAxisConverter> converters = new HashSet<>(3);
        converters.add(getPriceAxisConverter());
        // The indicators' own converters are looked up only when the subgraph has indicators.
        if (!indicators.getControllers().isEmpty())
            converters.addAll(findAllPriceAxisConverters(getSubgraphOwner()));
        // Every converter gets the indicators component's height; for example, a component 400
        // pixels high sets each converter's pixels amount to 400.
        int height = view.getIndicatorsComponent().getHeight();
        for (PriceAxisConverter converter : converters) {
            // A formatter is made only for a converter that has none, and it uses the subgraph's
            // price axis mark generator even for an indicator's converter.
            if (converter.getPriceFormatter() == null)
                converter.setPriceFormatter(new PriceFormatter(converter, getConvertersAndModels().getPriceAxisModel().getGenerator()));
            // The pixels amount is written only when it changed.
            if (converter.getModel().getPixelsAmount() != height)
                converter.getModel().setPixelsAmount(height);
        }
    }

    @Override
    protected void priceAxisConverterRecalculate() {
        // Each indicator converter finishes its recalculation before the marks are regenerated
        // from the subgraph's own converter.
        if (!indicators.getControllers().isEmpty()) {
            for (PriceAxisConverter converter : findAllPriceAxisConverters(getSubgraphOwner()))
                converter.afterAllRecalculations();
        }
        updatePriceMarks();
    }

    private void updatePriceMarks() {
        // Marks are generated first, then the view is told of the change, then it is repainted, so
        // the repaint shows the new marks.
        getConvertersAndModels().getPriceAxisModel().generateMarks(getPriceAxisConverter());
        view.onPriceMarksChange();
        repaint();
    }

    /**
     * onActiveDrawingChange, onCrosshairModeChange and updatePriceMarks all end here.
     */
    @Override
    protected void repaint() {
        // Events can come while the constructor still runs.
        if (view != null)
            view.repaint();
    }

    @Override
    protected void onActiveDrawingChange() {
        repaint();
    }

    @Override
    public void removeListenersFromChartData(ChartData<?> data) {
        super.removeListenersFromChartData(data);
        // Undoes the addModelListener call made in the constructor.
        getPriceAxisConverter().getModel().removeModelListener(converterListener);
    }

    public void onCrosshairModeChange(CrosshairMode crosshairMode) {
        repaint();
    }

    public DrawingModelFactory getDrawingModelFactory() {
        return chartController.getDrawingModelFactory();
    }

    public void copyDrawing(DrawingModel drawingModel) {
        // This subgraph is passed along as the source of the copied drawing model.
        chartController.putToBuffer(this, drawingModel);
    }

    /**
     * Activates the topmost drawing under the mouse; a double click also opens its tuning.
     *
     * @return false when no drawing is under the mouse, as always in an empty subgraph
     */
    public boolean activateDrawingBy(MouseEvent e, IndicatorsComponentInputListener inputListener) {
        if (indicators.getControllers().isEmpty())
            return false;
        IndicatorsComponent component = view.getIndicatorsComponent();
        // Insertion order is painting order, which the backward loop below depends on; a drawing
        // that is added twice keeps its first position but takes the later controller.
        Map<ActivatableDrawing<?>, SwingDrawingsController> drawing2controller = new LinkedHashMap<>();
        fillDrawingControllers(component.getWidth(), component.getHeight(), indicators.getControllers(), drawing2controller,
            getSubgraphOwner(), getTimeAxisConverter());
        // Copied into a list so the entries can be walked by index from the end.
        List<Map.Entry<ActivatableDrawing<?>, SwingDrawingsController>> entries = new ArrayList<>(drawing2controller.entrySet());
        // The last painted drawing lies on top, so it is tried first.
        for (int i = entries.size() - 1; i >= 0; i--) {
            ActivatableDrawing<?> drawing = entries.get(i).getKey();
            SwingDrawingsController controller = entries.get(i).getValue();
            // The controller may choose its own converter for this subgraph; null means the
            // drawing uses the subgraph's converter.
            PriceAxisConverter converter = controller.chooseCustomConverter(this);
            if (converter == null)
                converter = getPriceAxisConverter();
            if (drawing.isPointOver(e.getX(), e.getY(), getTimeAxisConverter(), converter, controller.getCustomReferencePriceProvider())) {
                // A click count of two or more is passed as the flag that also opens the drawing's
                // tuning.
                inputListener.activateDrawing(drawing, controller, this, e.getClickCount() >= 2);
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the drawings of the subgraph to their owners in painting order: the drawings of the
     * visible indicators, then the global drawings.
     */
    @SuppressWarnings("unchecked")
    protected void fillDrawingControllers(int chartWidth, int chartHeight, List<I> allIndicators,
                                          Map<ActivatableDrawing<?>, SwingDrawingsController> drawing2controller,
                                          Indicator<? extends IndicatorModel, ActivatableDrawing<?>, SwingDrawings> subgraphOwner,
                                          TimeAxisConverter timeAxisConverter) {
        PriceAxisConverter priceAxisConverter = getPriceAxisConverter();
        for (Indicator<?, ?, ?> painted : subgraphOwner.sortInPaintingOrder(allIndicators)) {
            I indicator = (I) painted;
            // Hidden indicators add no drawings, so their drawings cannot be hit.
            if (indicator.isVisible()) {
                // Each indicator's drawings map to its Swing data as controller, use the converter
                // the owner assigns to that indicator, and take the indicator as reference price
                // provider.
                fillDrawing(chartWidth, chartHeight, indicator.getDrawings().getDrawingsList(), drawing2controller,
                    indicator.getSwingData(), timeAxisConverter,
                    subgraphOwner.getIndicatorPriceAxisConverter(indicator, priceAxisConverter), indicator);
            }
        }
        // Global drawings are added last, so the backward search tests them first and they win
        // over indicator drawings at the same point; they map to the chart controller and use the
        // subgraph's converter.
        fillDrawing(chartWidth, chartHeight, chartController.getDrawings().getDrawingsList(), drawing2controller,
            chartController, timeAxisConverter, priceAxisConverter, null);
    }

    /**
     * Adds the drawings shown under the current settings. The converters given are those the
     * drawings are painted with; the owner yields the same ones for the hit test.
     */
    protected void fillDrawing(int chartWidth, int chartHeight, List<? extends ActivatableDrawing<?>> drawings,
                               Map<ActivatableDrawing<?>, SwingDrawingsController> drawing2controller,
                               SwingDrawingsController controller, TimeAxisConverter timeAxisConverter,
                               PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        for (ActivatableDrawing<?> drawing : drawings) {
            // Drawings hidden under the current chart settings stay out of the map and so cannot
            // be activated by the mouse.
            if (drawing.isVisible(getChartSettings()))
                drawing2controller.put(drawing, controller);
        }
    }

    /**
     * Opens the tuning popup of a drawing; on creation it shows the drawing's initializing panel.
     */
    public void showTuningForDrawing(TunableDrawing<?> drawing, SwingDrawingsController drawingsController, boolean init) {
        // Both branches take the same arguments; init picks DrawingInitializing, otherwise a plain
        // DrawingTunable.
        DrawingTunable<?> tunable = init
            ? new DrawingInitializing<>(drawingsController, drawing, chartSpecification.getDrawingsSettingsFactory(),
                getConvertersAndModels(), chartController.getDefaultStates())
            : new DrawingTunable<>(drawingsController, drawing, chartSpecification.getDrawingsSettingsFactory(),
                getConvertersAndModels(), chartController.getDefaultStates());
        // The popup is placed on the indicators component and titled with the tunable's
        // description.
        TuningPopup popup = chartSpecification.createSettingsPopup(view.getIndicatorsComponent(), tunable, tunable.getDescription());
        // When init is true the tunable was built as DrawingInitializing, so the cast holds and
        // its init panel is shown; otherwise the tuning panel is shown.
        popup.showWithContent(init ? ((DrawingInitializing<?>) tunable).getInitPanel() : tunable.getTuningPanel());
    }
}
