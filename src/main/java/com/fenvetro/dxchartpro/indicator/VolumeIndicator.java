/*
 * Draws the volume of each visible candle as a histogram. The constructor wraps the visible
 * candles in a list view that reads each volume on demand. It registers an inner settings object
 * as a listener on the VolumeModel and derives visibility from the model's selection. paint hands
 * that view and those settings to the injected painter. Model events refresh the color or the
 * visibility, and removeListeners detaches the settings object again.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotMarkerStyle;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.indicator.plot.PaintingStrategySettings;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisBubble;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisMarksGeneratorLogic;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisRegulator;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.util.Collections;
import java.util.List;

public class VolumeIndicator<D extends Drawing<?>, DS extends InternalDrawings<D, ?>> extends Indicator<VolumeModel, D, DS> {
    private final ValueList<Double> volumeValues;
    /**
     * Initialised after the super constructor has set model, so the settings constructor can
     * already read the model's color.
     */
    private final VolumePlotSettings plotSettings = new VolumePlotSettings();
    private final PlotPainter<Double, PaintingStrategySettings> painter;
    private final ChartSettings chartSettings;
    private boolean visible;

    public VolumeIndicator(VolumeModel model, ChartModel<?, ?> chartModel, DS drawings, PlotPainter<Double, PaintingStrategySettings> painter) {
        super(model, chartModel.getData(), drawings);
        this.painter = painter;
        this.chartSettings = chartModel.getConfiguration().getChartSettings();
        // Captured once; the anonymous list reads it on every call, so counts and volumes follow
        // what the candle list holds at paint time instead of a snapshot.
        final ValueList<ChartCandle> visibleCandles = data.getVisibleCandles();
        this.volumeValues =  new ValueList<Double>() {
            @Override
            public int getCount() {
                return visibleCandles.getCount();
            }

            @Override
            public Double getElement(int i) {
                return (double) visibleCandles.getElement(i).getOhlc().getVolume();
            }
        };
        model.addModelListener(plotSettings);
        init();
    }

    private void init() {
        // Each plot overwrites visible, so only the last plot decides; VolumeModel's description
        // holds a single plot, and if there were none, visible would keep its earlier value.
        for (IndicatorPlotDescription plotDescription : model.getIndicatorSubscription().getIndicator().getPlots()) {
            visible = model.getSelectionModel().isSelected(plotDescription);
        }
    }

    @Override
    public void removeListeners() {
        model.removeModelListener(plotSettings);
    }

    @Override
    protected double getMaxAt(int bar) {
        // Each bar spans from 0 up to its volume, which sets the vertical range the subgraph must
        // fit.
        return data.getVisibleCandles().getElement(bar).getOhlc().getVolume();
    }

    @Override
    protected double getMinAt(int bar) {
        return 0;
    }

    @Override
    public void paint(ChartCanvas g, TimeAxisConverter converter, final PriceAxisConverter priceAxisConverter) {
        // Hidden when the plot is deselected in the selection model or when the chart setting
        // hides all studies.
        if (!isVisible()) {
            return;
        }
        painter.paint(g, volumeValues, converter, priceAxisConverter, plotSettings, this);
    }

    @Override
    public List<PriceAxisBubble> getPriceAxisBubbles() {
        return Collections.emptyList();
    }

    @Override
    protected boolean hasLinePlots() {
        return false;
    }

    @Override
    public PriceAxisConverter getIndicatorPriceAxisConverter(PriceAxisRegulator regulator, PriceAxisConverter subgraphPriceAxisConverter) {
        // Reuses the subgraph's converter, so volume bars share the subgraph's price scale instead
        // of getting their own.
        return subgraphPriceAxisConverter;
    }

    @Override
    public PriceAxisMarksGeneratorLogic choosePriceAxisMarkGeneratorLogic(List<? extends PriceAxisRegulator> regulators) {
        return PriceAxisMarksGeneratorLogic.NORMAL;
    }

    @Override
    public double chooseTickSize() {
        return 1;
    }

    @Override
    public boolean isVisible() {
        return visible && !chartSettings.getHideAllStudies();
    }

    @Override
    public void onPriceAxisConverterRecalculation(PriceAxisConverter converter) {
        super.onPriceAxisConverterRecalculation(converter);
        // Runs after the base recalculation and sets the bottom offset to 0, replacing any value
        // the base method left.
        converter.getModel().setBottomOffset(0);
    }

    @Override
    public boolean isOverlapped() {
        return true;
    }

    /**
     * Style handed to the painter: histogram markers, no line, maximum width and an empty label.
     * The color is cached from the model and re-read on REPAINT, while RECALCULATE re-runs init to
     * pick up selection changes.
     */
    private class VolumePlotSettings implements PaintingStrategySettings, ModelListener<IndicatorEvent> {
        private ChartColor color;

        private VolumePlotSettings() {
            assignColor();
        }

        private void assignColor() {
            color = model.getColor();
        }

        @Override
        public ChartColor getColor() {
            return color;
        }

        @Override
        public int getWidth() {
            return MAX_WIDTH;
        }

        @Override
        public IndicatorPlotLineStyle getLineStyle() {
            return IndicatorPlotLineStyle.NO;
        }

        @Override
        public IndicatorPlotMarkerStyle getMarkerStyle() {
            return IndicatorPlotMarkerStyle.HISTOGRAM;
        }

        @Override
        public String getPlotLabel() {
            return "";
        }

        @Override
        public void onModelChange(IndicatorEvent event) {
            if (event == IndicatorEvent.REPAINT) {
                assignColor();
            }
            if (event == IndicatorEvent.RECALCULATE) {
                init();
            }
        }
    }

    @Override
    protected double getCalculatedReferenceValue() {
        // Uses the first visible bar's volume, or NaN when no candles are visible, such as on an
        // empty chart.
        return volumeValues.getCount() > 0 ? volumeValues.getElement(0) : Double.NaN;
    }
}
