package com.fenvetro.dxchartpro.core;

import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.indicator.Indicator;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.IndicatorPainters;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.subgraph.AxisModel;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisBubblesProducer;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisModel;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisPainter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisMarksGenerator;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisPainter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeMarkType;

import java.util.List;

public interface PaintersFactory<D extends Drawing<?>, DS extends InternalDrawings<D, ?>, I extends Indicator<?, D, DS>> {

    IndicatorPainters<D> getIndicatorsFactory();

    I createIndicator(IndicatorModel model, ChartModel<?, ?> chartModel);

    PriceAxisPainter createPriceAxisPainter(PriceAxisConverter converter,
                                            PriceAxisModel model,
                                            StringDimensions dimensions,
                                            Palette palette,
                                            List<? extends PriceAxisBubblesProducer> bubblesProducers);

    /**
     * Unlike the price axis, no palette is passed here; the painter receives the chart data along
     * with the time axis model and converter.
     */
    TimeAxisPainter createTimeAxisPainter(ChartData<?> data,
                                          AxisModel<TimeMarkType, TimeAxisConverter, TimeAxisMarksGenerator> model,
                                          StringDimensions dimensions,
                                          TimeAxisConverter converter);

}
