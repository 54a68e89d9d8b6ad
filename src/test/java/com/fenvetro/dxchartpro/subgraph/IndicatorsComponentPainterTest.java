/*
 * Checks calculateFontAdjustment with a 12-point sans-serif font in an 800 by 300 area. The
 * derived text must fit within half of each side, 400 by 150. It must also be wider than 300, so
 * the adjustment grows the text to use the room, not only shrinks it to fit.
 */
package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.core.ChartFontStyle;
import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.swing.SwingStringDimensions;

import java.awt.Font;
import java.util.EnumSet;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class IndicatorsComponentPainterTest {

    @Test
    public void placeholderTextFitsIntoHalfOfTheArea() {
        StringDimensions dimensions = new SwingStringDimensions(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        String text = "New empty subgraph";
        int adjustment = IndicatorsComponentPainter.calculateFontAdjustment(dimensions, text, 800, 300);
        // The returned value is applied through derive with NORMAL style, so the test measures the
        // same font the adjustment describes.
        StringDimensions adjusted = dimensions.derive(adjustment, EnumSet.of(ChartFontStyle.NORMAL));
        assertTrue(adjusted.getWidth(text) <= 400);
        assertTrue(adjusted.getHeight(text) <= 150);
        // and it grows to use the room
        assertTrue(adjusted.getWidth(text) > 300);
    }
}
