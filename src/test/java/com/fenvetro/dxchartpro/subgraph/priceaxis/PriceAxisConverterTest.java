/*
 * Checks that PriceAxisConverter maps prices to pixels and back, first on a linear scale and then
 * as percent of a reference price, under both automatic and manual extremes. Each case feeds
 * bounds through the recalculate helper, which imitates one recalculation cycle, and then reads
 * positions through the converter and through ChartConverter. All expected pixels follow from 400
 * usable pixels that start 10 pixels below the top.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis;

import com.fenvetro.dxchartpro.util.ChartConverter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PriceAxisConverterTest {
    private static final double EPS = 1e-9;

    /** 420 pixels with the default offsets of 10 leave 400 pixels for the range. */
    private static PriceAxisConverter createConverter(PriceAxisConfiguration configuration, boolean useMultiplier) {
        PriceAxisConverter converter = new PriceAxisConverter(configuration, useMultiplier, null);
        converter.getModel().setPixelsAmount(420);
        return converter;
    }

    /**
     * Runs one cycle in the order the converter needs: reset comes first so the cycle starts from
     * empty extremes, each bounds object then contributes its range and reference price, and
     * afterAllRecalculations applies the result.
     */
    private static void recalculate(PriceAxisConverter converter, PriceAxisBounds... bounds) {
        converter.getModel().reset();
        for (PriceAxisBounds b : bounds) {
            converter.recalculateExtremums(b);
            converter.setReferencePrice(b);
        }
        converter.afterAllRecalculations();
    }

    @Test
    public void regularLogicWithAutoAndManualScale() {
        PriceAxisConfiguration configuration = new PriceAxisConfiguration();
        PriceAxisConverter converter = createConverter(configuration, true);
        // merged: visible 100..200 (NaN ignored), the invisible bounds are skipped
        recalculate(converter, bounds(150, 100, 100, true), bounds(200, Double.NaN, 100, true), bounds(1000, 0, 100, false));
        // The highest price sits on the top offset, and the lowest sits 10 pixels above the bottom
        // of 420.
        assertEquals(10, converter.convertPriceToPixels(200), EPS);
        assertEquals(410, converter.convertPriceToPixels(100), EPS);
        // 400 pixels over a range of 100 give 4 pixels per price unit, so pixel 210 lies 200 / 4 =
        // 50 below the top price, at 150.
        assertEquals(150, converter.convertPixelsToPrice(210), EPS);
        // With no reference supplier, the ChartConverter helper returns a whole pixel, so this
        // comparison has no tolerance.
        assertEquals(210, ChartConverter.convertPriceToPixels(150, converter, null));
        // A range in the hundreds gets no multiplier label.
        assertNull(converter.getMultiplier().getText(PriceAxisMarksGeneratorLogic.NORMAL));

        // a new cycle replaces the extremes of the previous one
        recalculate(converter, bounds(2_000_000, 1_000_000, 100, true));
        assertEquals(10, converter.convertPriceToPixels(2_000_000), EPS);
        // With multipliers on, a range in the millions gets the millions label.
        assertEquals("millions", converter.getMultiplier().getText(PriceAxisMarksGeneratorLogic.NORMAL));

        // Manual extremes 0..400 override the bounds: price 200 lies 400 - 200 = 200 pixels below
        // the top offset, at 210, and pixel 110 is 100 pixels down, price 300. The label is
        // dropped because the shown range is small again.
        configuration.setExtremes(0, 400);
        recalculate(converter, bounds(2_000_000, 1_000_000, 100, true));
        assertEquals(210, converter.convertPriceToPixels(200), EPS);
        assertEquals(300, converter.convertPixelsToPrice(110), EPS);
        assertNull(converter.getMultiplier().getText(PriceAxisMarksGeneratorLogic.NORMAL));

        // An infinite pair turns manual scale off, and afterAllRecalculations alone, with no new
        // cycle, brings back the extremes of the last cycle.
        configuration.setExtremes(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
        converter.afterAllRecalculations();
        assertEquals(10, converter.convertPriceToPixels(2_000_000), EPS);
    }

    @Test
    public void percentToReferenceLogicWithAutoAndManualScale() {
        PriceAxisConfiguration configuration = new PriceAxisConfiguration();
        configuration.setLogic(PriceAxisConverterLogic.PERCENT_TO_REFERENCE);
        // Multipliers are off here, so only the relative mapping is tested.
        PriceAxisConverter converter = createConverter(configuration, false);
        // 90..130 around the reference 100 is -10%..+30%
        recalculate(converter, bounds(130, 90, 100, true));
        assertEquals(PriceAxisValueTransformer.RELATIVE, converter.getValueTransformer());
        assertEquals(100, converter.getReferencePrice(), EPS);
        // In relative units the range is -0.1..0.3, so 0.4 over 400 pixels gives 1000 pixels per
        // unit. 130 is +0.3 at the top (10), 120 is +0.2, 100 pixels lower at 110, and pixel 410
        // is -0.1, price 90.
        assertEquals(10, (double)ChartConverter.convertPriceToPixelsAsDouble(130, converter, null), EPS);
        assertEquals(110, (double)ChartConverter.convertPriceToPixelsAsDouble(120, converter, null), EPS);
        assertEquals(90, ChartConverter.convertPixelsToPrice(410, converter, null), EPS);
        // another series is placed relative to its own reference
        assertEquals(110, (double)ChartConverter.convertPriceToPixelsAsDouble(240, converter, () -> 200), EPS);

        // Manual extremes are given in relative units. 110 is +0.1, (0.4 - 0.1) * 1000 = 300
        // pixels below the top, at 310, and pixel 210 is +0.2 of 100, price 120.
        configuration.setExtremes(0, 0.4);
        converter.afterAllRecalculations();
        assertEquals(310, (double)ChartConverter.convertPriceToPixelsAsDouble(110, converter, null), EPS);
        assertEquals(120, ChartConverter.convertPixelsToPrice(210, converter, null), EPS);
    }

    /**
     * The visible and global extremes coincide, and the recalculation callback does nothing.
     */
    private static PriceAxisBounds bounds(double max, double min, double reference, boolean visible) {
        return new PriceAxisBounds() {
            public double getMaxValue() { return max; }
            public double getMinValue() { return min; }
            public double getGlobalMaximum() { return max; }
            public double getGlobalMinimum() { return min; }
            public boolean isVisible() { return visible; }
            public void onPriceAxisConverterRecalculation(PriceAxisConverter converter) { }
            public double getReferencePrice() { return reference; }
        };
    }
}
