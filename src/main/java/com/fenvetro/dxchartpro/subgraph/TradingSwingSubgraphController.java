/*
 * Main subgraph controller with trading drawings added. The super constructor's painter hook
 * installs a TradingSwingIndicatorsComponentPainter. After that the constructor builds a
 * SwingTradings for the panel's trading data, links it to the main indicator, hands it to that
 * painter and builds its drawings. The overrides extend the base lifecycle. Recreating drawings
 * also rebuilds the trading drawings, and drawing controllers are also filled for the label pane
 * and each trading drawing. A main indicator change relinks the tradings. When the settings ask to
 * fit orders and positions, recalculation passes every trading drawing's bounds to each price axis
 * converter.
 */
package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.api.trading.integration.WaterMarkPaintStrategy;
import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.chart.TradingChartController;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.drawing.SwingTradings;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.drawing.register.DrawingCreator;
import com.fenvetro.dxchartpro.indicator.Indicator;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.SwingIndicator;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.TradingChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Main subgraph controller that additionally manages and paints trading drawings.
 */
public class TradingSwingSubgraphController<I extends Indicator<?, ActivatableDrawing<?>, SwingDrawings> & SwingIndicator> extends MainSubgraphController<I> {
    /**
     * Assigned only in the constructor, after super returns, so it is null while the super
     * constructor runs. The null checks in resetMainIndicator and doRecalculateFrom allow for
     * that.
     */
    private final SwingTradings swingTradings;
    private TradingSwingIndicatorsComponentPainter tradingPainter;

    /**
     * The super constructor calls createMainIndicatorPainter, which assigns tradingPainter; that
     * field initialiser would reset it, which is why it has none and can be used after super returns.
     */
    public TradingSwingSubgraphController(TradingChartController panel, SubgraphModel subgraphModel, SwingTimeAxis timeAxis,
                                          SwingPaintersFactory<I> painters, GuiChartSpecification spec,
                                          DrawingCreator<ActivatableDrawing<?>> drawingCreator,
                                          WaterMarkPaintStrategy waterMarkPaintStrategy)
    {
        super(panel, subgraphModel, timeAxis, painters, spec, drawingCreator, waterMarkPaintStrategy);
        // The panel's model data must be TradingChartData; any other data fails this cast.
        TradingChartData<?> data = (TradingChartData<?>)panel.getModel().getData();
        this.swingTradings = new SwingTradings(drawingCreator, data, panel, panel.getModel().getConfiguration().getChartSettings());
        // Links the tradings to the main indicator's swing data and registers that indicator.
        // resetMainIndicator repeats this pairing whenever the main indicator changes.
        swingTradings.setOwnerAndListener(mainIndicator.getSwingData(), mainIndicator);
        // tradingPainter was filled in by createMainIndicatorPainter during super, so the painter
        // gets this same tradings instance before its drawings are recreated.
        tradingPainter.setTradings(swingTradings);
        recreateTradingDrawings();
    }

    /**
     * Hook used by the super constructor. It keeps the painter in tradingPainter so that
     * setTradings and getPainter can use the trading-specific type. It casts chartData, which must
     * be TradingChartData.
     */
    protected SwingMainIndicatorsComponentPainter<? extends ChartData<?>> createMainIndicatorPainter(List<? extends Indicator<?,?,?>> indicatorList,
                                                                                                     ChartData<?> chartData,
                                                                                                     AxisConvertersAndModels convertersAndModels,
                                                                                                     InternalDrawings<?,?> globalDrawings,
                                                                                                     StringDimensions dims, ChartSettings chartSettings,
                                                                                                     WaterMarkPaintStrategy waterMarkPaintStrategy)
    {
        tradingPainter = new TradingSwingIndicatorsComponentPainter(indicatorList, (TradingChartData<?>)chartData,
            convertersAndModels, globalDrawings, dims, chartSettings, waterMarkPaintStrategy);
        return tradingPainter;
    }

    @Override
    public void recreateDrawings() {
        super.recreateDrawings();
        // Trading drawings are rebuilt after the base drawings on every recreate.
        recreateTradingDrawings();
    }

    @Override
    protected void fillDrawingControllers(int chartWidth, int chartHeight, List<I> allIndicators,
                                          Map<ActivatableDrawing<?>, SwingDrawingsController> drawing2controller,
                                          Indicator<? extends IndicatorModel, ActivatableDrawing<?>, SwingDrawings> subgraphOwner,
                                          TimeAxisConverter timeAxisConverter)
    {
        super.fillDrawingControllers(chartWidth, chartHeight, allIndicators, drawing2controller, subgraphOwner, timeAxisConverter);
        // One converter is resolved for the main indicator through the subgraph owner, and it is
        // shared by the label pane and every trading drawing.
        PriceAxisConverter axisConverter = subgraphOwner.getIndicatorPriceAxisConverter(mainIndicator, getPriceAxisConverter());
        // The label pane goes first as a one-element list, then the trading drawings. Both are
        // bound to the main indicator's swing data and to the main indicator.
        fillDrawing(chartWidth, chartHeight, Collections.singletonList(swingTradings.getTradingLabelPane()), drawing2controller,
            mainIndicator.getSwingData(), timeAxisConverter, axisConverter, mainIndicator);
        fillDrawing(chartWidth, chartHeight, swingTradings.getDrawingsList(), drawing2controller,
            mainIndicator.getSwingData(), timeAxisConverter, axisConverter, mainIndicator);
    }

    public void recreateTradingDrawings() {
        swingTradings.recreateDrawings();
    }

    @SuppressWarnings("unchecked")
    @Override
    public TradingSwingIndicatorsComponentPainter getPainter() {
        // Returns the field so that callers get the trading painter type without a cast.
        return tradingPainter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void resetMainIndicator(I indicator) {
        super.resetMainIndicator(indicator);
        // Relinks the tradings to the new main indicator. This is skipped while mainIndicator or
        // swingTradings is still null.
        if (mainIndicator != null && swingTradings != null)
            swingTradings.setOwnerAndListener(mainIndicator.getSwingData(), mainIndicator);
    }

    @Override
    protected void doRecalculateFrom(int startIndex, Collection<PriceAxisConverter> priceAxisConverters, List<I> allIndicators, I subgraphOwner) {
        super.doRecalculateFrom(startIndex, priceAxisConverters, allIndicators, subgraphOwner);
        // Runs only when the fit-orders-positions chart setting is on, and never before
        // swingTradings exists.
        if (swingTradings != null && getChartSettings().isFitOrdersPositions()) {
            swingTradings.getDrawingsList().forEach(drawing -> {
                // Every drawing is paired with every converter. For example, 3 trading drawings
                // and 2 converters give 6 recalculateExtremums calls, each with a
                // DrawingPriceBounds for that drawing and converter.
                for (PriceAxisConverter converter : priceAxisConverters)
                    converter.recalculateExtremums(new DrawingPriceBounds(TradingSwingSubgraphController.this, drawing,
                        getTimeAxisConverter(), converter, getSubgraphOwner()));
            });
        }
    }
}
