/*
 * Builds the Swing indicators and the price and time axis painters for the chart. The constructor
 * puts one set of default line, marker, OHLC and cloud painters, together with the drawing
 * creator, into a single IndicatorPainters, and every later call reads painters from that object.
 * createIndicator runs in a fixed order: it makes a SwingDrawings on the chart data, builds the
 * concrete indicator chosen by the model's exact class (and, for symbol models, by the OHLC
 * representation), links the drawings to that indicator, and then recreates them. The axis methods
 * only construct a PriceAxis or a TimeAxis from the arguments given.
 */
package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.core.PaintersFactory;
import com.fenvetro.dxchartpro.core.Palette;
import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.drawing.register.DrawingCreator;
import com.fenvetro.dxchartpro.indicator.ComparisonModel;
import com.fenvetro.dxchartpro.indicator.Indicator;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.IndicatorPainters;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.SwingAreaSymbolIndicator;
import com.fenvetro.dxchartpro.indicator.SwingBarSymbolIndicator;
import com.fenvetro.dxchartpro.indicator.SwingCandleSymbolIndicator;
import com.fenvetro.dxchartpro.indicator.SwingComparisonIndicator;
import com.fenvetro.dxchartpro.indicator.SwingIndicator;
import com.fenvetro.dxchartpro.indicator.SwingLineSymbolIndicator;
import com.fenvetro.dxchartpro.indicator.SwingStudyIndicator;
import com.fenvetro.dxchartpro.indicator.SwingVolumeIndicator;
import com.fenvetro.dxchartpro.indicator.VolumeModel;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcRepresentation;
import com.fenvetro.dxchartpro.indicator.plot.DefaultLinePlotPainter;
import com.fenvetro.dxchartpro.indicator.plot.DefaultMarkerPlotPainter;
import com.fenvetro.dxchartpro.indicator.plot.OhlcPainter;
import com.fenvetro.dxchartpro.indicator.plot.group.DefaultCloudPainter;
import com.fenvetro.dxchartpro.indicator.plot.group.DefaultOhlcPainter;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.indicator.symbol.painters.DefaultAreaPainter;
import com.fenvetro.dxchartpro.indicator.symbol.painters.DefaultBarPainter;
import com.fenvetro.dxchartpro.indicator.symbol.painters.DefaultCandlePainter;
import com.fenvetro.dxchartpro.indicator.symbol.painters.DefaultLinePainter;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxis;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisBubblesProducer;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisModel;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisPainter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxis;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisMarksGenerator;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisPainter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeMarkType;

import java.util.List;

/**
 * Creates the Swing indicators, which own Swing drawings, and the axis painters of the Swing chart.
 * The default painters are built once and shared by all indicators. The indicators take the chart
 * controller, which holds the active drawing and the data subscriptions.
 */
public class SwingPaintersFactory<I extends Indicator<?, ActivatableDrawing<?>, SwingDrawings> & SwingIndicator>
    implements PaintersFactory<ActivatableDrawing<?>, SwingDrawings, I> {

    /**
     * The one painter set handed to the indicators; getIndicatorsFactory returns this same object,
     * so callers use the painters the indicators use.
     */
    private final IndicatorPainters<ActivatableDrawing<?>> indicatorPainters;
    /**
     * Passed to the constructor of each indicator this factory creates.
     */
    private final ChartController chartController;

    public SwingPaintersFactory(DrawingCreator<ActivatableDrawing<?>> drawingCreator, ChartController chartController,
                                GuiChartSpecification<?> chartSpecification) {
        this.chartController = chartController;
        // Holds one painter per OHLC representation; createIndicatorWithoutDrawings takes from it
        // the painter that matches a symbol model's representation.
        DefaultOhlcPainter ohlcPainter = new DefaultOhlcPainter(new DefaultAreaPainter(), new DefaultBarPainter(),
            new DefaultCandlePainter(), new DefaultLinePainter()
        );
        // Besides the painters, this object supplies the drawings factory used in createIndicator
        // and the marker plot painter given to volume indicators.
        this.indicatorPainters = new IndicatorPainters<>(drawingCreator,
            new DefaultLinePlotPainter(),
            new DefaultMarkerPlotPainter(),
            ohlcPainter,
            new DefaultCloudPainter());
    }

    @Override
    public IndicatorPainters<ActivatableDrawing<?>> getIndicatorsFactory() {
        // The same instance on every call, the one built in the constructor.
        return indicatorPainters;
    }

    /**
     * As in the default factory, the drawings are linked to the indicator after it is made, here
     * with the indicator's Swing data as their owner.
     */
    @Override
    public I createIndicator(IndicatorModel model, ChartModel<?, ?> chartModel) {
        // The drawings are made before the indicator, because every indicator constructor takes
        // them as an argument.
        SwingDrawings drawings = new SwingDrawings(indicatorPainters.getDrawingsFactory(), chartModel.getData());
        I result = createIndicatorWithoutDrawings(model, drawings, chartModel);
        // Owner and listener can only be set now, since both come from the indicator just built:
        // its Swing data becomes the owner and the indicator itself the listener.
        drawings.setOwnerAndListener(result.getSwingData(), result);
        // Recreation is the last step, run after the owner and listener are in place.
        drawings.recreateDrawings();
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private I createIndicatorWithoutDrawings(IndicatorModel model, SwingDrawings drawings, ChartModel<?, ?> chartModel) {
        // Models are matched by exact class with equals, not instanceof, so a subclass of any of
        // the four model classes falls through to the final IllegalArgumentException.
        Class<? extends IndicatorModel> modelClass = model.getClass();
        if (SymbolModel.class.equals(modelClass)) {
            // For a symbol model the representation picks the indicator class; for example CANDLE
            // yields a SwingCandleSymbolIndicator drawn with the OHLC painter's candle painter.
            OhlcRepresentation representation = ((SymbolModel<?>) model).getSettings().getRepresentation();
            OhlcPainter ohlcPainter = indicatorPainters.getOhlcPainter();
            switch (representation) {
                case AREA:
                    return (I) new SwingAreaSymbolIndicator((SymbolModel) model, chartModel, drawings,
                        ohlcPainter.getAreaPainter(), chartController);
                case BAR:
                    return (I) new SwingBarSymbolIndicator((SymbolModel) model, chartModel, drawings,
                        ohlcPainter.getBarPainter(), chartController);
                case CANDLE:
                    return (I) new SwingCandleSymbolIndicator((SymbolModel) model, chartModel, drawings,
                        ohlcPainter.getCandlePainter(), chartController);
                case LINE:
                    return (I) new SwingLineSymbolIndicator((SymbolModel) model, chartModel, drawings,
                        ohlcPainter.getLinePainter(), chartController);
                // A representation outside the four handled constants ends in an exception rather
                // than a null indicator.
                default:
                    throw new IllegalArgumentException("Unexpected ohlc representation: " + representation);
            }
        } else if (StudyModel.class.equals(modelClass)) {
            // Study and comparison indicators receive the whole painter set, while a volume
            // indicator gets only the marker plot painter and a symbol indicator one OHLC painter.
            return (I) new SwingStudyIndicator((StudyModel) model, chartModel, drawings, indicatorPainters, chartController);
        } else if (VolumeModel.class.equals(modelClass)) {
            return (I) new SwingVolumeIndicator((VolumeModel) model, chartModel, drawings,
                indicatorPainters.getMarkerPlotPainter(), chartController);
        } else if (ComparisonModel.class.equals(modelClass)) {
            return (I) new SwingComparisonIndicator((ComparisonModel) model, chartModel, drawings, indicatorPainters,
                chartController);
        } else {
            // Any other model class is rejected, so createIndicator never returns null.
            throw new IllegalArgumentException("Unexpected indicator model type " + modelClass);
        }
    }

    @Override
    public PriceAxisPainter createPriceAxisPainter(PriceAxisConverter converter, PriceAxisModel model, StringDimensions stringDimensions,
                                                   Palette palette, List<? extends PriceAxisBubblesProducer> bubblesProducers) {
        // Each call makes a new price axis painter, unlike the shared indicator painters.
        return new PriceAxis(converter, model, stringDimensions, palette, bubblesProducers);
    }

    @Override
    public TimeAxisPainter createTimeAxisPainter(ChartData<?> data, AxisModel<TimeMarkType, TimeAxisConverter, TimeAxisMarksGenerator> axisModel,
                                                 StringDimensions stringDimensions, TimeAxisConverter converter) {
        // The same painter class SwingTimeAxis builds for itself in its constructor.
        return new TimeAxis(data, axisModel, stringDimensions, converter);
    }
}
