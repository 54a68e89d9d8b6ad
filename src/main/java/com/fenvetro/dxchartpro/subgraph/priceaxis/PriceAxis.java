/*
 * Paints a vertical price axis onto a canvas and works out how wide it must be. paintPriceAxis
 * fills the background and draws the axis line. It then draws a tick and label at each model mark
 * and the multiplier caption near the bottom. Last come the bubbles of visible producers in
 * ascending priority, so later ones cover earlier ones. Each bubble price is first turned into an
 * axis value against the producer's own reference price when it offers one, else the converter's,
 * then placed through the converter. calculatePreferredWidth measures mark labels, caption and
 * bubble labels to size the axis.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.Palette;
import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.subgraph.AxisMark;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Paints the price axis: the marks of its model, the multiplier caption at the bottom and the
 * bubbles of the visible producers, those of a higher priority on top.
 */
public class PriceAxis implements PriceAxisPainter {
    /**
     * Ticks start at x = 0, and labels begin at TICK_LENGTH + GAP = 7 pixels.
     */
    private static final int TICK_LENGTH = 4;
    private static final int GAP = 3;

    private final PriceAxisConverter converter;
    private final PriceAxisModel model;
    private final StringDimensions stringDimensions;
    private final Palette palette;
    /**
     * paintPriceAxis sorts a copy, so this list keeps the order it was given.
     */
    private final List<? extends PriceAxisBubblesProducer> bubblesProducers;

    public PriceAxis(PriceAxisConverter converter, PriceAxisModel model, StringDimensions stringDimensions,
                     Palette palette, List<? extends PriceAxisBubblesProducer> bubblesProducers) {
        this.converter = converter;
        this.model = model;
        this.stringDimensions = stringDimensions;
        this.palette = palette;
        this.bubblesProducers = bubblesProducers;
    }

    @Override
    public void paintPriceAxis(ChartCanvas canvas, ChartColor axisColor, ChartColor textColor) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.setColor(axisColor);
        canvas.fillRect(0, 0, width, height);

        canvas.setColor(textColor);
        canvas.drawLine(0, 0, 0, height);
        for (AxisMark<Object> mark : model.getMarks()) {
            int y = mark.getCoordinate();
            canvas.drawLine(0, y, TICK_LENGTH, y);
            canvas.drawString(mark.getText(), TICK_LENGTH + GAP, getBaseline(y));
        }

        // A null caption means nothing is written; otherwise its baseline sits GAP plus the font
        // descent above the bottom edge, keeping descenders inside the canvas.
        String caption = getMultiplierCaption();
        if (caption != null)
            canvas.drawString(caption, TICK_LENGTH + GAP, height - stringDimensions.getFontDescent() - GAP);

        // lower priorities first, so the higher ones are painted over them
        List<PriceAxisBubblesProducer> producers = new ArrayList<>(bubblesProducers);
        // List.sort is stable, so producers of equal priority keep their given order and the later
        // one paints over the earlier.
        producers.sort(Comparator.comparingInt(PriceAxisBubblesProducer::getBubblesPriority));
        for (PriceAxisBubblesProducer producer : producers) {
            // Only producers that are also PriceAxisBounds can be hidden; any other producer is
            // painted.
            if (producer instanceof PriceAxisBounds && !((PriceAxisBounds)producer).isVisible())
                continue;
            for (PriceAxisBubble bubble : producer.getPriceAxisBubbles()) {
                // A NaN axis value gets no bubble.
                double value = toAxisValue(bubble.getPrice(), producer);
                if (!Double.isNaN(value))
                    paintBubble(canvas, value, bubble.getColor(), textColor, axisColor);
            }
        }
    }

    /**
     * @param value axis value, as returned by {@link PriceAxisConverter#convertPixelsToPrice}
     */
    @Override
    public void paintBubble(ChartCanvas canvas, double value, ChartColor bg, ChartColor... fg) {
        // value is already an axis value, so it goes straight to pixels; the int cast truncates
        // toward zero.
        int y = (int)converter.convertPriceToPixels(value);
        // The band is one text line plus 2 pixels, centred on y: with a 14-pixel line it is 16
        // tall and spans y - 8 to y + 8.
        int height = stringDimensions.getHeight(null) + 2;
        canvas.setColor(bg);
        canvas.fillRect(0, y - height / 2, canvas.getWidth(), height);
        canvas.setColor(chooseContrastColor(bg, fg));
        canvas.drawString(formatBubble(value), TICK_LENGTH + GAP, getBaseline(y));
    }

    @Override
    public int calculatePreferredWidth() {
        // Starting at 0 means an axis with no marks, caption or bubbles is still TICK_LENGTH + 2 *
        // GAP = 10 pixels wide.
        int width = 0;
        for (AxisMark<Object> mark : model.getMarks())
            width = Math.max(width, stringDimensions.getWidth(mark.getText()));
        String caption = getMultiplierCaption();
        if (caption != null)
            width = Math.max(width, stringDimensions.getWidth(caption));
        for (PriceAxisBubblesProducer producer : bubblesProducers) {
            for (PriceAxisBubble bubble : producer.getPriceAxisBubbles()) {
                double value = toAxisValue(bubble.getPrice(), producer);
                if (!Double.isNaN(value))
                    width = Math.max(width, stringDimensions.getWidth(formatBubble(value)));
            }
        }
        // For a widest label of 40 pixels this gives 40 + 4 + 6 = 50: tick, gap before the label,
        // gap after it.
        return width + TICK_LENGTH + 2 * GAP;
    }

    private String getMultiplierCaption() {
        return converter.getMultiplier().getText(model.getGenerator().getLogic());
    }

    private String formatBubble(double value) {
        PriceAxisMarksGenerator generator = model.getGenerator();
        // The value passes through the current multiplier for the generator's logic before
        // formatting, as the caption is built from that same multiplier.
        return generator.getFormatter().formatBubbleLabel(converter.getMultiplier().fromRealValue(value, generator.getLogic()));
    }

    private double toAxisValue(double price, PriceAxisBubblesProducer producer) {
        // With the RELATIVE transformer, price 110 against reference 100 becomes 0.1, so the
        // choice of reference changes where the bubble lands.
        double reference = producer instanceof ReferencePriceProvider ?
            ((ReferencePriceProvider)producer).getReferencePrice() : converter.getReferencePrice();
        return converter.getValueTransformer().getTransformedValue(price, reference);
    }

    /** Baseline that centres a line of text on y. */
    private int getBaseline(int y) {
        // Line height 14 and descent 3 give y + 4.
        return y + stringDimensions.getHeight(null) / 2 - stringDimensions.getFontDescent();
    }

    /** The foreground whose luminance differs most from the background. */
    private ChartColor chooseContrastColor(ChartColor bg, ChartColor... fg) {
        double background = luminance(bg);
        // Starts from the first candidate, so fg needs at least one colour; the strict comparison
        // lets an earlier colour win ties.
        ChartColor result = fg[0];
        for (ChartColor color : fg) {
            // Example: background luminance 40 with white 255 and black 0 gives differences 215
            // and 40, so white is chosen.
            if (Math.abs(luminance(color) - background) > Math.abs(luminance(result) - background))
                result = color;
        }
        return result;
    }

    private double luminance(ChartColor color) {
        ColorType type = color.getColorType();
        // Custom colours carry their own RGB; others are looked up in the palette by type, both
        // weighted with the Rec. 601 luma coefficients.
        if (type == ColorType.CUSTOM)
            return 0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue();
        return 0.299 * palette.getRed(type) + 0.587 * palette.getGreen(type) + 0.114 * palette.getBlue(type);
    }
}
