/*
 * Controls the subgraph that shows the symbol, on top of the shared Swing subgraph controller.
 * After each rebuild of the indicators it finds the indicator whose model is a SymbolModel. That
 * indicator owns the host's external drawings: they are painted, laid out and picked with its data
 * and price converter. The controller also builds the data box, a fold switch followed by one
 * clickable line per study, volume or comparison model, and sends it the candle under the
 * crosshair on each crosshair cursor event. Fields set in the constructor are still null if the
 * super constructor rebuilds the indicators, so the code that reads them checks for null first.
 */
package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.api.trading.integration.WaterMarkPaintStrategy;
import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.chart.InfoboxSettings;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.ActiveDrawingData;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.drawing.SwingExternalDrawings;
import com.fenvetro.dxchartpro.drawing.common.DrawingModels;
import com.fenvetro.dxchartpro.drawing.register.DrawingCreator;
import com.fenvetro.dxchartpro.indicator.ComparisonModel;
import com.fenvetro.dxchartpro.indicator.Indicator;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.IndicatorTunable;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.SwingIndicator;
import com.fenvetro.dxchartpro.indicator.VolumeModel;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.CrosshairMode;
import com.fenvetro.dxchartpro.model.CursorData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.ui.databox.DataBoxElementController;
import com.fenvetro.dxchartpro.ui.databox.DataBoxView;
import com.fenvetro.dxchartpro.ui.databox.line.ComparisonLineElement;
import com.fenvetro.dxchartpro.ui.databox.line.LineDataBox;
import com.fenvetro.dxchartpro.ui.databox.line.MultiPlotStudyElement;
import com.fenvetro.dxchartpro.ui.databox.line.SinglePlotStudyElement;
import com.fenvetro.dxchartpro.ui.databox.line.VolumeLineElement;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Controller of the subgraph with the symbol. It keeps the symbol's indicator at hand and shows the
 * data box, a foldable list of the other indicators of the subgraph whose lines open their tuning.
 */
public class MainSubgraphController<I extends Indicator<?, ActivatableDrawing<?>, SwingDrawings> & SwingIndicator>
    extends SwingSubgraphController<I> {

    /**
     * The indicator of the symbol model; set while the super constructor makes the indicators, so
     * the field has no initialiser.
     */
    protected I mainIndicator;
    /**
     * Fonts, colours and icons of the data box, shared by the fold switch and every line element.
     */
    private final InfoboxSettings infoboxSettings;
    private final DataBoxView dataBoxView;
    /**
     * Always the first element of the data box; its text is the open or close icon, and a click
     * toggles the folded state.
     */
    private final JLabel foldLabel = new JLabel();
    /**
     * Owned here: their listeners are removed before the list is rebuilt and when the chart data
     * is detached.
     */
    private final List<DataBoxElementController> dataBoxElements = new ArrayList<>();
    /**
     * False at start, so the data box opens unfolded.
     */
    private boolean dataBoxViewFolded;
    /**
     * The host's external drawings, painted and picked on the main indicator; null while the super
     * constructor runs.
     */
    private SwingExternalDrawings externalDrawings;
    /**
     * Built when the fields are initialised, before the constructor body runs; each method reads
     * mainIndicator on every call, so it follows later calls to resetMainIndicator.
     */
    private final SwingDrawingsController externalDrawingsController = new ExternalDrawingsController();

    /**
     * Kept in a field so that removeListenersFromChartData can remove this same instance; cursor
     * events other than CROSSHAIR are ignored.
     */
    private final ModelListener<CursorData.CursorEvent> crosshairListener = event -> {
        if (event == CursorData.CursorEvent.CROSSHAIR)
            onCrosshairPositionChange();
    };

    public MainSubgraphController(ChartController chartController, SubgraphModel model, SwingTimeAxis timeAxis,
                                  SwingPaintersFactory<I> paintersFactory, GuiChartSpecification<?> chartSpecification,
                                  DrawingCreator<ActivatableDrawing<?>> drawingCreator,
                                  WaterMarkPaintStrategy waterMarkPaintStrategy) {
        // The code below calls mainIndicator at once, so the super constructor must leave it set.
        super(chartController, model, timeAxis, paintersFactory, chartSpecification, drawingCreator, waterMarkPaintStrategy);
        // The drawings are built over the external drawing data kept in the chart data.
        externalDrawings = new SwingExternalDrawings(drawingCreator, chartModel.getData().getExternalDrawingData());
        // The owner is set again here because resetMainIndicator skipped it while externalDrawings
        // was still null.
        externalDrawings.setOwnerAndListener(mainIndicator.getSwingData(), mainIndicator);
        // The painter gets the same object, so it paints the drawings that the controllers lay
        // out.
        getPainter().setExternalDrawings(externalDrawings);
        externalDrawings.recreateDrawings();
        // The specification's default settings, made once for this controller.
        infoboxSettings = chartSpecification.createDefaultInfoboxSettings();
        dataBoxView = new LineDataBox();
        foldLabel.setFont(infoboxSettings.getIconFont());
        foldLabel.setForeground(infoboxSettings.getLinkTextColor());
        foldLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                setDataBoxViewFolded(!dataBoxViewFolded);
            }
        });
        // The subgraph view adds the data box as a child of the chart area.
        getView().setDataBoxView(dataBoxView);
        chartModel.getData().getCursorData().addModelListener(crosshairListener);
        // The first build of the lines, which the rebuild run by the super constructor skipped.
        recreateDataBoxElements();
        // Sets the data box visibility for the current crosshair mode at once, not only on a later
        // mode change.
        onCrosshairModeChange(chartModel.getConfiguration().getCrosshairMode());
    }

    @Override
    public void recreateIndicators() {
        // The indicator controllers are rebuilt first; the symbol indicator is then looked up
        // among them.
        super.recreateIndicators();
        // Only the first indicator with a SymbolModel is taken; with none, mainIndicator keeps its
        // previous value.
        for (I indicator : indicators.getControllers()) {
            if (indicator.getModel() instanceof SymbolModel) {
                // Done only when it is a different indicator, so the external drawings are not
                // re-owned on every rebuild.
                if (indicator != mainIndicator)
                    resetMainIndicator(indicator);
                break;
            }
        }
        // The data box does not exist yet while the super constructor runs.
        if (dataBoxView != null)
            recreateDataBoxElements();
    }

    /**
     * Makes the indicator the owner and listener of the external drawings, once those exist.
     */
    protected void resetMainIndicator(I indicator) {
        mainIndicator = indicator;
        if (externalDrawings != null)
            externalDrawings.setOwnerAndListener(mainIndicator.getSwingData(), mainIndicator);
    }

    @Override
    protected void fillDrawingControllers(int chartWidth, int chartHeight, List<I> allIndicators,
                                          Map<ActivatableDrawing<?>, SwingDrawingsController> drawing2controller,
                                          Indicator<? extends IndicatorModel, ActivatableDrawing<?>, SwingDrawings> subgraphOwner,
                                          TimeAxisConverter timeAxisConverter) {
        // The indicators' own drawings are handled first; the external drawings are added to the
        // same map.
        super.fillDrawingControllers(chartWidth, chartHeight, allIndicators, drawing2controller, subgraphOwner, timeAxisConverter);
        // Laid out with the price converter that the subgraph owner picks for the main indicator.
        // They are mapped to the external controller, so a removal is made in the external data.
        fillDrawing(chartWidth, chartHeight, externalDrawings.getDrawingsList(), drawing2controller, externalDrawingsController,
            timeAxisConverter, subgraphOwner.getIndicatorPriceAxisConverter(mainIndicator, getPriceAxisConverter()), mainIndicator);
    }

    /**
     * The controller of the external drawings: the main indicator's, but for the removal, which
     * takes their models out of the external data.
     */
    private class ExternalDrawingsController implements SwingDrawingsController {
        @Override
        public SwingDrawings getDrawings() {
            return mainIndicator.getSwingData().getDrawings();
        }

        @Override
        public DrawingModels getDrawingModels() {
            return mainIndicator.getSwingData().getDrawingModels();
        }

        @Override
        public void onRecreateDrawings() {
            mainIndicator.getSwingData().onRecreateDrawings();
        }

        @Override
        public void removeDrawings(List<ActivatableDrawing<?>> drawings) {
            // the drawing removed from its tuning popup is the active one: it stops being painted
            // as such, as a deleted drawing does
            setActiveDrawing(null, MainSubgraphController.this);
            // Their models are taken out of the external drawing data, not out of the main
            // indicator's models.
            externalDrawings.removeDrawings(drawings);
        }

        @Override
        public void setActiveDrawing(ActiveDrawingData<?> activeDrawingData, SwingSubgraphController<?> source) {
            mainIndicator.getSwingData().setActiveDrawing(activeDrawingData, source);
        }

        @Override
        public PriceAxisConverter chooseCustomConverter(SwingSubgraphController<?> source) {
            return mainIndicator.getSwingData().chooseCustomConverter(source);
        }

        @Override
        public ReferencePriceProvider getCustomReferencePriceProvider() {
            return mainIndicator.getSwingData().getCustomReferencePriceProvider();
        }

        @Override
        public void onActiveDrawingEvent() {
            mainIndicator.getSwingData().onActiveDrawingEvent();
        }
    }

    /**
     * One line per study, volume and comparison of the subgraph, under the fold switch.
     */
    private void recreateDataBoxElements() {
        // Old elements stop listening before they are dropped.
        dataBoxElements.forEach(DataBoxElementController::removeListeners);
        dataBoxElements.clear();
        // Follows the order of the subgraph's indicator models.
        for (IndicatorModel indicatorModel : model.getIndicatorModels()) {
            // Each kept model is later cast to TunableIndicatorModel, so every study, volume and
            // comparison model has to implement it.
            DataBoxElementController element;
            if (indicatorModel instanceof StudyModel) {
                StudyModel studyModel = (StudyModel) indicatorModel;
                // A study with more than one plot, say three, gets a multi-plot line; one with a
                // single plot, or none, gets the single-plot line.
                element = studyModel.getIndicatorSubscription().getIndicator().getPlots().size() > 1
                    ? new MultiPlotStudyElement(chartController, studyModel, infoboxSettings)
                    : new SinglePlotStudyElement(chartController, studyModel, infoboxSettings);
            } else if (indicatorModel instanceof VolumeModel) {
                element = new VolumeLineElement((VolumeModel) indicatorModel, chartController, infoboxSettings);
            } else if (indicatorModel instanceof ComparisonModel) {
                element = new ComparisonLineElement((ComparisonModel) indicatorModel, chartController, infoboxSettings);
            } else {
                // Any other model, such as the symbol's own, gets no line.
                continue;
            }
            // The lines are links: a click opens the tuning of the indicator.
            TunableIndicatorModel tunableModel = (TunableIndicatorModel) indicatorModel;
            // The listener holds this model, so each line opens the tuning of its own indicator.
            element.getView().addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    showTuningForIndicator(tunableModel);
                }
            });
            dataBoxElements.add(element);
        }
        // Puts the new lines into the data box at once.
        showDataBoxElements();
    }

    private void showTuningForIndicator(TunableIndicatorModel indicatorModel) {
        // A new tunable is made for each click and shown in a settings popup placed on the chart
        // area.
        IndicatorTunable tunable = new IndicatorTunable(indicatorModel, chartController.getSubgraphsLayoutController());
        chartSpecification.createSettingsPopup(getView().getIndicatorsComponent(), tunable, tunable.getDescription())
            .showWithContent(tunable.getTuningPanel());
    }

    private void showDataBoxElements() {
        // Folded shows the open icon, unfolded the close icon.
        foldLabel.setText(dataBoxViewFolded ? infoboxSettings.getOpenIcon() : infoboxSettings.getCloseIcon());
        // One extra slot for the fold switch.
        List<JComponent> elements = new ArrayList<>(dataBoxElements.size() + 1);
        elements.add(foldLabel);
        if (!dataBoxViewFolded) {
            for (DataBoxElementController element : dataBoxElements)
                elements.add(element.getView());
        }
        // Replaces the whole content of the data box; the second list is always empty here.
        dataBoxView.addElements(elements, Collections.emptyList());
    }

    public boolean isDataBoxViewFolded() {
        return dataBoxViewFolded;
    }

    public void setDataBoxViewFolded(boolean folded) {
        // Shows the elements again even when the value has not changed.
        dataBoxViewFolded = folded;
        showDataBoxElements();
    }

    @Override
    public void onCrosshairModeChange(CrosshairMode crosshairMode) {
        // The data box decides for itself which crosshair modes it is shown in.
        dataBoxView.setViewVisible(dataBoxView.visibleFor(crosshairMode));
        super.onCrosshairModeChange(crosshairMode);
    }

    /**
     * Gives the data box elements the candle under the crosshair.
     */
    private void onCrosshairPositionChange() {
        // A null x means that no crosshair position is known; the lines then keep their last
        // values.
        Integer x = chartModel.getData().getCursorData().getX();
        if (x == null)
            return;
        ValueList<ChartCandle> candles = chartModel.getData().getVisibleCandles();
        // The index counts from the first visible candle.
        int index = getTimeAxisConverter().convertPixelToBarIndex(x);
        // A pixel left of the first bar or right of the last gives an index out of range, such as
        // -1 or the count of candles itself; the lines are then not updated.
        if (index < 0 || index >= candles.getCount())
            return;
        ChartCandle candle = candles.getElement(index);
        for (DataBoxElementController element : dataBoxElements) {
            // Each line gets the candle and the price axis converters and models, with their
            // number format, the tick size and the aggregation type of the time frame.
            element.onCrosshairPositionChange(candle, getConvertersAndModels(),
                getConvertersAndModels().getPriceAxisModel().getGenerator().getFormat(),
                getPriceAxisConverter().getModel().getTickSize(),
                chartModel.getConfiguration().getTimeFrame().getAggregation().getType());
        }
    }

    @Override
    public void removeListenersFromChartData(ChartData<?> data) {
        // Undoes what the constructor and recreateDataBoxElements registered on the chart data.
        super.removeListenersFromChartData(data);
        data.getCursorData().removeModelListener(crosshairListener);
        dataBoxElements.forEach(DataBoxElementController::removeListeners);
    }

    /**
     * Turns the manual price scale off and fits the price axis to the data again.
     */
    public void priceAxisAutoScaleChange() {
        // Turns manual mode off first, so the recalculation that follows fits the axis to the data
        // again.
        getPriceAxisConverter().getModel().setManualMode(false);
        // Recalculates from index 0, that is over all the data.
        recalculateFrom(0);
        repaint();
    }

    /**
     * Price bounds of a drawing in this subgraph, given together with the subgraph's controller.
     */
    protected class DrawingPriceBounds extends SubgraphController<ActivatableDrawing<?>, SwingDrawings, I>.DrawingPriceBounds {
        /**
         * @param controller the controller of the subgraph, the one these bounds are made in
         */
        public DrawingPriceBounds(SubgraphController<?, ?, ?> controller, ActivatableDrawing<?> drawing,
                                  TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
                                  ReferencePriceProvider referencePriceProvider) {
            // Only the drawing, the converters and the reference price reach the superclass.
            super(drawing, timeAxisConverter, priceAxisConverter, referencePriceProvider);
        }
    }
}
