/*
 * Bundles the axis converters, the time axis model and a price axis model built from them, and
 * exposes them as a DrawingInfo that can be handed to drawings when they paint. The constructor
 * builds the price side from the time side: the price marks generator reuses the time marks
 * generator's locale provider and string dimensions. The formatter wraps the price converter and
 * that generator, and is then set back on the converter, so the converter and formatter refer to
 * each other. All fields are final, so the bundle never changes after construction.
 */
package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConfiguration;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisMarksGenerator;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisModel;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisMarksGenerator;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeMarkType;

/**
 * The {@code AxisConvertersAndModels} class holds converters and axis models which are listed in {@link DrawingInfo} interface list.
 */
public class AxisConvertersAndModels implements DrawingInfo {
    /**
     * Its generator supplies the locale provider and string dimensions that the price marks
     * generator reuses.
     */
    private final AxisModel<TimeMarkType, TimeAxisConverter, TimeAxisMarksGenerator> timeAxisModel;
    private final PriceAxisModel priceAxisModel;
    private final PriceAxisConverter priceAxisConverter;
    private final TimeAxisConverter timeAxisConverter;
    private final PriceFormatter priceFormatter;

    /**
     * timeAxisModel must already hold its generator, because getGenerator is called on it here.
     */
    public AxisConvertersAndModels(PriceAxisConverter priceAxisConverter, PriceAxisConfiguration priceAxisConfiguration,
                                   TimeAxisConverter timeAxisConverter,
                                   AxisModel<TimeMarkType, TimeAxisConverter, TimeAxisMarksGenerator> timeAxisModel,
                                   ChartData<?> chartData) {
        this.priceAxisConverter = priceAxisConverter;
        this.timeAxisConverter = timeAxisConverter;
        this.timeAxisModel = timeAxisModel;
        // price axis model
        TimeAxisMarksGenerator timeMarksGenerator = timeAxisModel.getGenerator();
        PriceAxisMarksGenerator priceMarksGenerator = new PriceAxisMarksGenerator(timeMarksGenerator.getLocaleProvider(),
            timeMarksGenerator.getStringDimensions(), priceAxisConverter, chartData);
        this.priceAxisModel = new PriceAxisModel(priceMarksGenerator, priceAxisConfiguration);
        this.priceFormatter = new PriceFormatter(priceAxisConverter, priceMarksGenerator);
        // Set only after the formatter exists, since the formatter itself needs the converter;
        // before this line the converter has no formatter from this class.
        priceAxisConverter.setPriceFormatter(priceFormatter);
    }

    @Override
    public PriceAxisConverter getPriceAxisConverter() {
        return priceAxisConverter;
    }

    @Override
    public ReferencePriceProvider getReferencePriceProvider() {
        // Holders of this bundle get no reference price provider; the per-indicator DrawingInfo in
        // IndicatorsComponentPainter supplies the indicator instead.
        return null;
    }

    @Override
    public TimeAxisConverter getTimeAxisConverter() {
        return timeAxisConverter;
    }

    public AxisModel<TimeMarkType, TimeAxisConverter, TimeAxisMarksGenerator> getTimeAxisModel() {
        return timeAxisModel;
    }

    public PriceAxisModel getPriceAxisModel() {
        return priceAxisModel;
    }

    @Override
    public PriceFormatter getPriceFormatter() {
        return priceFormatter;
    }
}
