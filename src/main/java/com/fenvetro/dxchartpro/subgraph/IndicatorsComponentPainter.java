/*
 * Paints one subgraph onto a ChartCanvas in layers, and paintAll fixes the order: background,
 * dashed price and time grid, foreground, then global drawings on top. Grid lines come from the
 * marks currently held by the axis models, so AxisModel.generateMarks must run first, or the grid
 * uses stale marks or the initial empty array. The foreground either shows placeholder text for an
 * empty subgraph or treats the first indicator as owner. The owner decides painting order and
 * gives each indicator its price axis converter, used for both its drawings and its plot.
 * Indicator and drawing layers paint on canvas copies, so stroke and color changes do not leak
 * between layers.
 */
package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartFontStyle;
import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.impl.Drawings;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.indicator.Indicator;
import com.fenvetro.dxchartpro.indicator.VolumeIndicator;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolIndicator;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeMarkType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Indicators, drawings and settings are kept as passed in, so changes made to them elsewhere show
 * up at the next paint.
 */
public class IndicatorsComponentPainter<CD extends ChartData<?>> {
    protected final List<? extends Indicator<?, ?, ?>> indicators;
    protected final CD chartData;
    protected final AxisConvertersAndModels converters;
    protected final InternalDrawings<?, ?> globalDrawings;
    protected final ChartSettings chartSettings;
    protected final StringDimensions stringDimensions;

    public IndicatorsComponentPainter(List<? extends Indicator<?, ?, ?>> indicators, CD data,
                                      AxisConvertersAndModels axisConvertersAndModels,
                                      InternalDrawings<?, ?> globalDrawings, StringDimensions stringDimensions,
                                      ChartSettings chartSettings) {
        this.indicators = indicators;
        this.chartData = data;
        this.converters = axisConvertersAndModels;
        this.globalDrawings = globalDrawings;
        this.stringDimensions = stringDimensions;
        this.chartSettings = chartSettings;
    }

    public void paintBackground(ChartCanvas g) {
        g.setColor(chartSettings.getBackgroundColor());
        g.fillRect(0, 0, g.getWidth(), g.getHeight());
    }

    public void paintBackgroundGrid(ChartCanvas g) {
        // The grid's dashed strokes are set on a copy, so the indicators painted next do not
        // inherit them.
        ChartCanvas g2 = g.create();
        try {
            paintPriceGrid(g2);
            paintTimeGrid(g2);
        } finally {
            g2.dispose();
        }
    }

    /**
     * The stroke is set again for each mark from its type's line style. A style other than the
     * four handled by getStroke makes it throw, which ends the loop early.
     */
    public void paintTimeGrid(ChartCanvas g) {
        int height = g.getHeight();
        g.setColor(chartSettings.getGridForegroundColor());
        for (AxisMark<TimeMarkType> mark: converters.getTimeAxisModel().getMarks()) {
            IndicatorPlotLineStyle lineStyle = mark.getType().getLineStyle();
            getStroke(lineStyle, g);
            g.drawLine(mark.getCoordinate(), 0, mark.getCoordinate(), height);
        }
    }

    /**
     * Every price grid line uses the same stroke, a 1-pixel dash with a 5-pixel gap, the same as
     * DOTTED in getStroke.
     */
    public void paintPriceGrid(ChartCanvas g) {
        int width = g.getWidth();
        g.setColor(chartSettings.getGridForegroundColor());
        g.setStroke(1, 1, 5);
        for (AxisMark<?> mark: converters.getPriceAxisModel().getMarks()) {
            g.drawLine(0, mark.getCoordinate(), width, mark.getCoordinate());
        }
    }

    /**
     * Maps a dashed style to dash and gap lengths in pixels, for example SHORTDASHED gives width
     * 1, dash 5, gap 5, and sets that stroke on g; any other style throws
     * IllegalArgumentException.
     */
    public static void getStroke(IndicatorPlotLineStyle lineStyle, ChartCanvas g) {
        int dash, gap;
        switch (lineStyle) {
            case DOTTED:
                dash = 1;
                gap = 5;
                break;

            case SHORTDASHED:
                dash = 5;
                gap = 5;
                break;

            case DOTDASHED:
                dash = 25;
                gap = 5;
                break;

            case LONGDASHED:
                dash = 50;
                gap = 5;
                break;

            default:
                throw new IllegalArgumentException("Unsupported plot line style " + lineStyle);
        }
        g.setStroke(1, dash, gap);
    }

    /** Calculates a font adjustment so that some text fits into provided rectangle. */
    public static int calculateFontAdjustment(StringDimensions dim, String text, int width, int height) {
        // Example: reference size 12, text 100 wide and 14 high, target 400 by 100. The height
        // bound is 12*100/28 = 42 and the width bound is 12*400/200 = 24, so the result is 24 - 12
        // = 12. stringWidth and fontHeight must be nonzero, or the integer division throws
        // ArithmeticException.
        int fontSize = dim.getSize(); // Reference font height.
        int stringWidth = dim.getWidth(text);
        int fontHeight = dim.getHeight(text);
        // Text at the new size must fit into half of the width and half of the height.
        int newFontSize = Math.min(
            fontSize * height / (2 * fontHeight),
            fontSize * width / (2 * stringWidth));
        // Font size must be at least 1; the result is the change from the reference size, as
        // adjustFont and derive take it.
        return Math.max(1, newFontSize) - fontSize;
    }

    /**
     * exceptDrawing is left out of indicator drawings only; null paints them all.
     */
    void paintForeground(ChartCanvas g, Drawing<?> exceptDrawing) {
        int width = g.getWidth();
        int height = g.getHeight();
        if (indicators.isEmpty()) {
            g.setColor(chartSettings.getGridForegroundColor());
            String text = "New empty subgraph";
            // The same adjustment goes to the canvas and to derived dimensions, so the measured
            // width matches the drawn text and can center it horizontally; y = textHeight puts the
            // text near the top.
            int adjustment = calculateFontAdjustment(stringDimensions, text, width, height);
            g.adjustFont(adjustment, EnumSet.of(ChartFontStyle.NORMAL));
            StringDimensions derive = stringDimensions.derive(adjustment, EnumSet.of(ChartFontStyle.NORMAL));
            int textWidth = derive.getWidth(text);
            int textHeight = derive.getHeight(text);
            g.drawString(text, (width - textWidth) / 2, textHeight);
        } else {
            // Drawings are painted before the indicators, so plots appear above drawings, and
            // paintMiddle sits between the two.
            Indicator<?, ?, ?> subgraphOwner = indicators.get(0);
            paintIndicatorsDrawings(g, subgraphOwner, exceptDrawing);
            paintMiddle(g, subgraphOwner);
            paintIndicators(g, subgraphOwner);
        }
    }

    /**
     * Empty hook called between indicator drawings and indicator plots; subclasses can paint a
     * middle layer here.
     */
    protected void paintMiddle(ChartCanvas g, Indicator<?, ?, ?> subgraphOwner) {}

    private void paintIndicators(ChartCanvas g, Indicator<?, ?, ?> subgraphOwner) {
        PriceAxisConverter priceAxisConverter = converters.getPriceAxisConverter();
        TimeAxisConverter timeAxisConverter = converters.getTimeAxisConverter();
        // The pre-sort tries to move symbol and volume indicators forward, and the owner's
        // sortInPaintingOrder then decides the final order.
        List<Indicator<?, ?, ?>> sortedIndicators = sortIndicators(indicators);
        List<? extends Indicator<?, ?, ?>> indicators = subgraphOwner.sortInPaintingOrder(sortedIndicators);
        for (Indicator<?, ?, ?> indicator : indicators) {
            if (indicator.isVisible()) {
                PriceAxisConverter customConverter = subgraphOwner.getIndicatorPriceAxisConverter(indicator, priceAxisConverter);
                // A fresh copy for each indicator keeps one indicator's stroke, color or font from
                // reaching the next, and finally disposes it even if paint throws.
                ChartCanvas g2 = g.create();
                try {
                    indicator.paint(g2, timeAxisConverter, customConverter);
                } finally {
                    g2.dispose();
                }
            }
        }
    }

    /**
     * Copies into a new list, so the caller's list is not reordered.
     */
    private static List<Indicator<?, ?, ?>> sortIndicators(List<? extends Indicator<?, ?, ?>> indicatorsToSort) {
        int size = indicatorsToSort.size();
        List<Indicator<?, ?, ?>> sorted = new ArrayList<>(size);
        sorted.addAll(indicatorsToSort);
        sorted.sort((o1, o2) -> {
            if (o1 instanceof SymbolIndicator) {
                return -1;
            } else if (o1 instanceof VolumeIndicator) {
                return -1;
            } else return 0;
        });
        return sorted;
    }

    private void paintIndicatorsDrawings(ChartCanvas g, Indicator<?, ?, ?> subgraphOwner, Drawing<?> exceptDrawing) {
        // Unlike paintIndicators, all indicators' drawings share this one copy, and the indicator
        // list goes to sortInPaintingOrder without the symbol and volume pre-sort.
        ChartCanvas g2 = g.create();
        try {
            PriceAxisConverter priceAxisConverter = converters.getPriceAxisConverter();
            TimeAxisConverter timeAxisConverter = converters.getTimeAxisConverter();
            List<? extends Indicator<?, ?, ?>> paintingOrder = subgraphOwner.sortInPaintingOrder(indicators);
            paintingOrder.stream().forEach(indicator -> {
                if (indicator.isVisible()) {
                    PriceAxisConverter customConverter = subgraphOwner.getIndicatorPriceAxisConverter(indicator, priceAxisConverter);
                    // Pairs the indicator's own price converter and formatter with the indicator
                    // as reference price provider, so its drawings map prices on that indicator's
                    // scale.
                    DrawingInfo drawingInfo = new DrawingInfo() {
                        @Override
                        public PriceAxisConverter getPriceAxisConverter() {
                            return customConverter;
                        }

                        @Override
                        public ReferencePriceProvider getReferencePriceProvider() {
                            return indicator;
                        }

                        @Override
                        public TimeAxisConverter getTimeAxisConverter() {
                            return timeAxisConverter;
                        }

                        @Override
                        public PriceFormatter getPriceFormatter() {
                            return customConverter.getPriceFormatter();
                        }
                    };
                    indicator.paintDrawingsExcept(g2, drawingInfo, chartSettings, exceptDrawing);
                }
            });
        } finally {
            g2.dispose();
        }
    }

    protected void paintGlobalDrawings(ChartCanvas g) {
        paintDrawings(g, globalDrawings);
    }

    /**
     * Global drawings get the shared bundle as DrawingInfo, so they use the main price converter
     * and no reference price provider.
     */
    private void paintDrawings(ChartCanvas g, Drawings<?, ?> drawings) {
        drawings.getDrawingsList().stream().
                filter(drawing -> drawing.isVisible(chartSettings)).
                forEach(drawing -> drawing.paint(g, chartData, converters));
    }

    /**
     * The drawing is skipped by identity, not equals, and a null exceptDrawing falls back to
     * painting every visible drawing.
     */
    protected final void paintDrawings(ChartCanvas g, Drawings<?, ?> drawings, Drawing<?> exceptDrawing) {
        if (exceptDrawing == null)
            paintDrawings(g, drawings);
        else
            drawings.getDrawingsList().stream().
                    filter(drawing -> drawing != exceptDrawing && drawing.isVisible(chartSettings)).
                    forEach(drawing -> drawing.paint(g, chartData, converters));
    }

    /**
     * paintForeground gets null here, so no drawing is excluded; global drawings are painted last
     * and end up on top.
     */
    public void paintAll(ChartCanvas g) {
        paintBackground(g);
        paintBackgroundGrid(g);
        paintForeground(g, null);
        paintGlobalDrawings(g);
    }
}
