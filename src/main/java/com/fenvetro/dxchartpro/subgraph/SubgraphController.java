/*
 * Keeps one subgraph's indicator controllers in step with its SubgraphModel, and recomputes
 * price-axis extremums whenever chart data, indicators or the price-axis configuration change. A
 * ControllersList builds one indicator controller per indicator model. The first controller acts
 * as the subgraph owner: it picks the tick size and maps each indicator to a price-axis converter.
 * A recalculation resets each distinct converter, lets visible indicators recompute from a bar
 * index, adds indicator and selected drawing bounds to the converters, and then calls
 * afterAllRecalculations once per converter. Listeners attached by addListenersToChartData are
 * detached by removeListenersFromChartData with the same data object, and several hooks here do
 * nothing unless a subclass overrides them.
 */
package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.base.ControllersList;
import com.fenvetro.dxchartpro.base.ControllersListOwner;
import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.ChartSpecification;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.core.PaintersFactory;
import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.event.ChartRuntimeEvent;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.event.SubgraphEvent;
import com.fenvetro.dxchartpro.indicator.Indicator;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisBounds;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisEvent;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisOwner;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisMarksGenerator;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeMarkType;
import com.fenvetro.dxchartpro.util.ChartConverter;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class SubgraphController<D extends Drawing<?>, DS extends InternalDrawings<D, ?>, I extends Indicator<?, D, DS>> implements ModelListener<ChartRuntimeEvent> {
    /**
     * Controllers are built from model.getIndicatorModels() in array order, so the controller at
     * index 0 is the one getSubgraphOwner returns.
     */
    protected final ControllersList<IndicatorModel, I> indicators;
    protected final SubgraphModel model;

    private final AxisConvertersAndModels convertersAndModels;

    private final PaintersFactory<D, DS, I> paintersFactory;
    protected final ChartModel<?, ?> chartModel;


    /**
     * Any SubgraphEvent other than these three throws IllegalArgumentException, so a new event
     * constant needs its own case here.
     */
    private final ModelListener<SubgraphEvent> subgraphEventModelListener = new ModelListener<SubgraphEvent>() {
        @Override
        public void onModelChange(SubgraphEvent event) {
            switch (event) {
                case REPAINT:
                    repaint();
                    break;
                case NEW_INDICATORS:
                    recreateIndicators();
                    break;
                case ON_DATALINE_CHANGE:
                    onFixedInfoboxChangeVisible();
                    break;
                default:
                    throw new IllegalArgumentException("unknown event: " + event);
            }
        }
    };

    /**
     * NEED_RECALCULATION only runs the converter hook, while RESET first recomputes extremums from
     * bar 0 so that the hook sees fresh bounds; every other event is ignored rather than rejected.
     */
    private final ModelListener<PriceAxisEvent> priceAxisListener = new ModelListener<PriceAxisEvent>() {
        public void onModelChange(PriceAxisEvent event) {
            if (event == PriceAxisEvent.NEED_RECALCULATION)
                priceAxisConverterRecalculate();
            if (event == PriceAxisEvent.RESET) {
                recalculateFrom(0);
                priceAxisConverterRecalculate();
            }
        }
    };


    public SubgraphController(final SubgraphModel model,
                              final TimeAxisConverter timeAxisConverter,
                              final AxisModel<TimeMarkType, TimeAxisConverter, TimeAxisMarksGenerator> timeAxisModel,
                              final PaintersFactory<D, DS, I> paintersFactory, ChartModel<?, ?> chartModel, ChartSpecification chartSpecification) {
        this.paintersFactory = paintersFactory;
        this.chartModel = chartModel;
        this.model = model;
        // Chart settings reach the converter only for the main subgraph, meaning one whose models
        // include a SymbolModel; other subgraphs pass null.
        PriceAxisConverter priceAxisConverter = new PriceAxisConverter(model.getPriceAxisConfiguration(), chartSpecification.usePriceAxisMultiplier(), model.isItMainSubgraph() ? model.getChartSettings() : null);

        convertersAndModels = new AxisConvertersAndModels(priceAxisConverter, model.getPriceAxisConfiguration(), timeAxisConverter, timeAxisModel, chartModel.getData());

        // Controller creation registers indicatorEventListener on the indicator model and deletion
        // removes it, so listener registration lasts exactly as long as each controller.
        indicators = new ControllersList<>(new ControllersListOwner<IndicatorModel, I>() {
            @Override
            public IndicatorModel[] getModels() {
                return model.getIndicatorModels();
            }

            @Override
            public I createController(IndicatorModel model) {
                return createIndicator(model);
            }

            @Override
            public void onDelete(IndicatorModel model, I view) {
                removeListeners(view);
            }
        });
    }

    /**
     * Controllers must be rebuilt first, because chooseTickSize reads the new first controller;
     * the full recalculation from bar 0 then uses that tick size.
     */
    protected void recreateIndicators() {
        indicators.recreateControllers();
        chooseTickSize();
        recalculateFrom(0);
    }

    public void recreateDrawings() {
        for (I indicator : indicators.getControllers()) {
            indicator.getDrawings().recreateDrawings();
        }
    }

    public void removeDrawings() {
        for (I indicator : indicators.getControllers()) {
            indicator.getDrawings().removeDrawings(indicator.getDrawings().getDrawingsList());
        }
    }

    /**
     * Returns the first indicator whose drawings contain the drawing, or null; a null result gives
     * the drawing's bounds a NaN reference price.
     */
    private I findIndicator(D drawing) {
        for (I indicator: indicators.getControllers()) {
            if (indicator.getDrawings().containsDrawing(drawing))
                return indicator;
        }
        return null;
    }

    protected void onActiveDrawingChange() {
    }

    protected void onFixedInfoboxChangeVisible() {
    }

    protected void repaint() {
    }

    protected void priceAxisConverterRecalculate() {
    }

    protected void recalculateConverters() {
    }

    protected I createIndicator(IndicatorModel model) {
        I indicator = paintersFactory.createIndicator(model, chartModel);
        model.addModelListener(indicatorEventListener);
        return indicator;
    }

    public PaintersFactory<D, DS, I> getPaintersFactory() {
        return paintersFactory;
    }

    /**
     * Registers this controller for ChartRuntimeEvent and the main converter on the same data,
     * plus the subgraph and price-axis configuration listeners; removeListenersFromChartData
     * undoes each one.
     */
    protected void addListenersToChartData(final ChartData<?> data) {
        data.addModelListener(this);
        data.addModelListener(getPriceAxisConverter());
        model.addModelListener(subgraphEventModelListener);
        model.getPriceAxisConfiguration().addModelListener(priceAxisListener);
    }

    public void removeListenersFromChartData(final ChartData<?> data) {
        // Indicator listeners are detached as well, although addListenersToChartData never
        // attached them; they were added when each controller was created.
        removeIndicatorsListeners();
        data.removeModelListener(this);
        data.removeModelListener(getPriceAxisConverter());
        model.removeModelListener(subgraphEventModelListener);
        model.getPriceAxisConfiguration().removeModelListener(priceAxisListener);
    }

    private void removeIndicatorsListeners() {
        for (I indicator : indicators.getControllers()) {
            removeListeners(indicator);
        }
    }

    protected void removeListeners(I indicator) {
        indicator.getModel().removeModelListener(indicatorEventListener);
        indicator.removeListeners();
    }

    /**
     * Used for every indicator model; RECALCULATE runs the converter hook before the extremum
     * pass, and any unknown event throws IllegalArgumentException.
     */
    private final ModelListener<IndicatorEvent> indicatorEventListener = new ModelListener<IndicatorEvent>() {
        public void onModelChange(IndicatorEvent event) {
            switch (event) {
                case RECALCULATE:
                    recalculateConverters();
                    recalculateFrom(0);
                    break;
                case REPAINT:
                    repaint();
                    break;
                case ACTIVE_DRAWING_CHANGE:
                    onActiveDrawingChange();
                    break;
                default:
                    throw new IllegalArgumentException("unknown event: " + event);
            }
        }
    };

    /**
     * An instrument change picks a new tick size before recalculating; every other event type only
     * recalculates from the event's bar index.
     */
    public void onModelChange(ChartRuntimeEvent event) {
        switch (event.getType()) {
            case INSTRUMENT:
                chooseTickSize();
                recalculateFrom(event.getBarIndex());
                break;
            default:
                recalculateFrom(event.getBarIndex());
        }
    }

    private void chooseTickSize() {
        // With no controllers there is no owner, and get(0) on an empty list would throw, so the
        // tick size is left unchanged.
        if (indicators.getControllers().isEmpty())
            return;
        getPriceAxisConverter().getModel().setTickSize(getSubgraphOwner().chooseTickSize());
    }

    public I getSubgraphOwner() {
        return indicators.getControllers().get(0);
    }

    protected void recalculateFrom(int barIndex) {
        List<I> indicatorList = indicators.getControllers();
        if (indicatorList.isEmpty())
            return;
        I subgraphOwner = getSubgraphOwner();
        // Indicators that share a converter yield it once, so each converter is reset and
        // finalized a single time.
        final Collection<PriceAxisConverter> converters = findAllPriceAxisConverters(subgraphOwner);

        doRecalculateFrom(barIndex, converters, indicatorList, subgraphOwner);

        // Runs only after every indicator and drawing has added its bounds, so each converter
        // finalizes from the complete set of extremums.
        for (PriceAxisConverter converter : converters) {
            converter.afterAllRecalculations();
        }
    }

    protected void doRecalculateFrom(int barIndex, Collection<PriceAxisConverter> converters, List<I> indicatorList, I subgraphOwner) {
        for (PriceAxisConverter converter : converters) {
            // Reset comes before accumulation so that extremums from the previous pass do not
            // widen the new range.
            converter.getModel().reset();
        }

        for (I indicator : indicatorList) {
            // Hidden indicators skip recomputing their values but still pass their extremums and
            // reference price to their converter below.
            if (indicator.isVisible())
                indicator.recalculateFrom(barIndex);

            subgraphOwner.getIndicatorPriceAxisConverter(indicator, getPriceAxisConverter()).recalculateExtremums(indicator);
            subgraphOwner.getIndicatorPriceAxisConverter(indicator, getPriceAxisConverter()).setReferencePrice(indicator);
        }

        // adjust to drawings
        List<D> drawingsList = subgraphOwner.getDrawings().getDrawingsList();
        Collection<DrawingType> drawingsToAdjust = getDrawingsToAdjust();

        if (!drawingsList.isEmpty() && !drawingsToAdjust.isEmpty()) {
            for (D drawing : drawingsList) {
                // A matching drawing is added to every converter, not only its indicator's; with
                // two converters, one matching drawing causes two recalculateExtremums calls.
                if (drawingsToAdjust.contains(drawing.getType())) {
                    for (PriceAxisConverter converter : converters)
                        converter.recalculateExtremums(new DrawingPriceBounds(drawing, getTimeAxisConverter(), converter, findIndicator(drawing)));
                }
            }
        }
    }

    protected Collection<DrawingType> getDrawingsToAdjust() {
        return chartModel.getConfiguration().getChartSettings().getDrawingsToAdjust();
    }

    protected Collection<PriceAxisConverter> findAllPriceAxisConverters(PriceAxisOwner subgraphOwner) {
        // The capacity of 3 is only a sizing hint; the set grows when more distinct converters
        // appear.
        final Collection<PriceAxisConverter> converters = new HashSet<>(3);
        for (I indicator : indicators.getControllers()) {
            converters.add(subgraphOwner.getIndicatorPriceAxisConverter(indicator, getPriceAxisConverter()));
        }
        return converters;
    }

    protected PriceAxisConverter getPriceAxisConverter() {
        return convertersAndModels.getPriceAxisConverter();
    }

    protected TimeAxisConverter getTimeAxisConverter() {
        return convertersAndModels.getTimeAxisConverter();
    }


    public boolean hasVisibleIndicators() {
        for (I indicator : indicators.getControllers())
            if (indicator.isVisible())
                return true;
        return false;
    }

    public int calcNumberOfVisibleIndicators() {
        int result = 0;
        for (I indicator : indicators.getControllers())
            if (indicator.isVisible())
                result++;
        return result;
    }

    public AxisConvertersAndModels getConvertersAndModels() {
        return convertersAndModels;
    }

    public ChartSettings getChartSettings() {
        return model.getChartSettings();
    }

    /**
     * Turns a drawing's pixel top and bottom borders back into prices with the given converter, so
     * drawings of the adjusted types are treated like an always-visible series; its local and
     * global extremes are identical.
     */
    protected class DrawingPriceBounds implements PriceAxisBounds {
        private final D drawing;
        private final TimeAxisConverter timeAxisConverter;
        private final PriceAxisConverter priceAxisConverter;
        private final ReferencePriceProvider referencePriceProvider;

        public DrawingPriceBounds(D drawing, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
            this.drawing = drawing;
            this.timeAxisConverter = timeAxisConverter;
            this.priceAxisConverter = priceAxisConverter;
            this.referencePriceProvider = referencePriceProvider;
        }

        public double getMaxValue() {
            return ChartConverter.convertPixelsToPrice(drawing.getTopBorder(timeAxisConverter, priceAxisConverter, referencePriceProvider), priceAxisConverter, referencePriceProvider);
        }

        public double getMinValue() {
            return ChartConverter.convertPixelsToPrice(drawing.getBottomBorder(timeAxisConverter, priceAxisConverter, referencePriceProvider), priceAxisConverter, referencePriceProvider);
        }

        public double getGlobalMaximum() {
            return ChartConverter.convertPixelsToPrice(drawing.getTopBorder(timeAxisConverter, priceAxisConverter, referencePriceProvider), priceAxisConverter, referencePriceProvider);
        }

        public double getGlobalMinimum() {
            return ChartConverter.convertPixelsToPrice(drawing.getBottomBorder(timeAxisConverter, priceAxisConverter, referencePriceProvider), priceAxisConverter, referencePriceProvider);
        }

        public double getReferencePrice() {
            // The provider is null when no indicator owns the drawing, and NaN then stands for "no
            // reference price".
            return referencePriceProvider == null ? Double.NaN : referencePriceProvider.getReferencePrice();
        }

        public boolean isVisible() {
            return true;
        }

        public void onPriceAxisConverterRecalculation(PriceAxisConverter converter) {
            // nop
        }
    }
}
