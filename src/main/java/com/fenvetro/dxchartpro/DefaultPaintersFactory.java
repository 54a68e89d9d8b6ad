/*
 * Creates the default painters and indicators for a chart. The constructor builds one
 * IndicatorPainters bundle from the drawing creator and the default line, marker, OHLC and cloud
 * painters, and every indicator created later takes its painters from that bundle. createIndicator
 * first builds an InternalDrawings over the chart data, then chooses the indicator class from the
 * exact class of the model, then links the drawings back to the indicator and recreates them. The
 * price and time axis painters are built directly from the arguments passed in.
 */
package com.fenvetro.dxchartpro;

import com.fenvetro.dxchartpro.core.PaintersFactory;
import com.fenvetro.dxchartpro.core.Palette;
import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.common.DrawingsController;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.drawing.register.DrawingCreator;
import com.fenvetro.dxchartpro.indicator.Indicator;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.IndicatorPainters;
import com.fenvetro.dxchartpro.indicator.StudyIndicator;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.VolumeIndicator;
import com.fenvetro.dxchartpro.indicator.VolumeModel;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcRepresentation;
import com.fenvetro.dxchartpro.indicator.plot.DefaultLinePlotPainter;
import com.fenvetro.dxchartpro.indicator.plot.DefaultMarkerPlotPainter;
import com.fenvetro.dxchartpro.indicator.plot.OhlcPainter;
import com.fenvetro.dxchartpro.indicator.plot.group.DefaultCloudPainter;
import com.fenvetro.dxchartpro.indicator.plot.group.DefaultOhlcPainter;
import com.fenvetro.dxchartpro.indicator.symbol.AreaSymbolIndicator;
import com.fenvetro.dxchartpro.indicator.symbol.BarSymbolIndicator;
import com.fenvetro.dxchartpro.indicator.symbol.CandleSymbolIndicator;
import com.fenvetro.dxchartpro.indicator.symbol.LineSymbolIndicator;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.indicator.symbol.painters.DefaultAreaPainter;
import com.fenvetro.dxchartpro.indicator.symbol.painters.DefaultBarPainter;
import com.fenvetro.dxchartpro.indicator.symbol.painters.DefaultCandlePainter;
import com.fenvetro.dxchartpro.indicator.symbol.painters.DefaultLinePainter;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.subgraph.AxisModel;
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

public class DefaultPaintersFactory implements PaintersFactory<Drawing<?>, InternalDrawings<Drawing<?>, DrawingsController>,
    Indicator<?, Drawing<?>, InternalDrawings<Drawing<?>, DrawingsController>>> {

    /**
     * Built once in the constructor and returned by getIndicatorsFactory, so all indicators share
     * these painter instances.
     */
    private final IndicatorPainters<Drawing<?>> indicatorPainters;

    public DefaultPaintersFactory(DrawingCreator<Drawing<?>> drawingCreator) {
        // One OHLC painter groups the four symbol painters; createIndicatorWithoutDrawings later
        // picks one of them according to the symbol's representation.
        DefaultOhlcPainter ohlcPainter = new DefaultOhlcPainter(new DefaultAreaPainter(), new DefaultBarPainter(),
            new DefaultCandlePainter(), new DefaultLinePainter()
        );
        this.indicatorPainters = new IndicatorPainters<>(drawingCreator,
            new DefaultLinePlotPainter(),
            new DefaultMarkerPlotPainter(),
            ohlcPainter,
            new DefaultCloudPainter());
    }

    @Override
    public IndicatorPainters<Drawing<?>> getIndicatorsFactory() {
        return indicatorPainters;
    }

    @Override
    public Indicator<?, Drawing<?>, InternalDrawings<Drawing<?>, DrawingsController>> createIndicator(IndicatorModel model, ChartModel<?, ?> chartModel) {
        DrawingCreator<Drawing<?>> drawingsFactory = getIndicatorsFactory().getDrawingsFactory();
        // The indicator needs its drawings when it is constructed, while the drawings need the
        // indicator as their owner, so the drawings are created first and linked afterwards.
        InternalDrawings<Drawing<?>, DrawingsController> drawings = new InternalDrawings<>(drawingsFactory, chartModel.getData());
        Indicator<?, Drawing<?>, InternalDrawings<Drawing<?>, DrawingsController>> result = createIndicatorWithoutDrawings(model, drawings, chartModel);
        // The indicator is both owner and listener of its drawings, and recreateDrawings is called
        // only after this link has been set.
        drawings.setOwnerAndListener(result, result);
        drawings.recreateDrawings();
        return result;
    }

    @SuppressWarnings("unchecked")
    private Indicator<?, Drawing<?>, InternalDrawings<Drawing<?>, DrawingsController>> createIndicatorWithoutDrawings(
        IndicatorModel model,
        InternalDrawings<Drawing<?>, DrawingsController> drawings,
        ChartModel<?, ?> chartModel) {
        // Matching uses equals on the exact runtime class, so a subclass of SymbolModel,
        // StudyModel or VolumeModel does not match and reaches the final exception.
        Class<? extends IndicatorModel> modelClass = model.getClass();
        IndicatorPainters<Drawing<?>> indicatorsFactory = getIndicatorsFactory();
        if (SymbolModel.class.equals(modelClass)) {
            // The representation chooses both the indicator type and its painter: AREA gives an
            // AreaSymbolIndicator with the area painter, and BAR, CANDLE and LINE follow the same
            // pattern.
            OhlcRepresentation representation = ((SymbolModel<?>) model).getSettings().getRepresentation();
            OhlcPainter ohlcPainter = indicatorsFactory.getOhlcPainter();
            switch (representation) {
                case AREA:
                    return new AreaSymbolIndicator<>((SymbolModel) model, chartModel,
                        drawings, ohlcPainter.getAreaPainter());
                case BAR:
                    return new BarSymbolIndicator<>((SymbolModel) model, chartModel,
                        drawings, ohlcPainter.getBarPainter());
                case CANDLE:
                    return new CandleSymbolIndicator<>((SymbolModel) model, chartModel,
                        drawings, ohlcPainter.getCandlePainter());
                case LINE:
                    return new LineSymbolIndicator<>((SymbolModel) model, chartModel,
                        drawings, ohlcPainter.getLinePainter());
                // Reached for any enum constant not listed above; a null representation would
                // already have thrown a NullPointerException at the switch.
                default:
                    throw new IllegalArgumentException("Unexpected ohlc representation: " + representation);
            }
        } else if (StudyModel.class.equals(modelClass)) {
            // A study indicator receives the whole painters bundle and the chart settings rather
            // than a single painter, and it gets the chart data instead of the chart model.
            return new StudyIndicator<>((StudyModel) model, chartModel.getData(), drawings, indicatorsFactory, chartModel.getConfiguration().getChartSettings());
        } else if (VolumeModel.class.equals(modelClass)) {
            // A volume indicator draws with the shared marker plot painter.
            return new VolumeIndicator<>((VolumeModel) model, chartModel, drawings, indicatorsFactory.getMarkerPlotPainter());
        } else {
            // Any other model class is rejected, and that class is named in the message.
            throw new IllegalArgumentException("Unexpected indicator model type " + modelClass);
        }
    }

    /**
     * Each call builds a new PriceAxis from the given converter, model, string metrics, palette
     * and bubble producers.
     */
    @Override
    public PriceAxisPainter createPriceAxisPainter(PriceAxisConverter converter, PriceAxisModel model, StringDimensions stringDimensions,
                                                   Palette palette, List<? extends PriceAxisBubblesProducer> bubblesProducers) {
        return new PriceAxis(converter, model, stringDimensions, palette, bubblesProducers);
    }

    /**
     * Each call likewise builds a new TimeAxis from its arguments.
     */
    @Override
    public TimeAxisPainter createTimeAxisPainter(ChartData<?> data, AxisModel<TimeMarkType, TimeAxisConverter, TimeAxisMarksGenerator> axisModel,
                                                 StringDimensions stringDimensions, TimeAxisConverter converter) {
        return new TimeAxis(data, axisModel, stringDimensions, converter);
    }

}
