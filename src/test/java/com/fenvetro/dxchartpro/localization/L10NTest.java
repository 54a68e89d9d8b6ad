/*
 * Checks that L10N.getMessage puts positional arguments into messages from two painter bundles; an
 * empty first argument leaves the space before "@" as the start of the text.
 */
package com.fenvetro.dxchartpro.localization;

import com.fenvetro.dxchartpro.drawing.impl.DrawingPaintersMessageBundle;
import com.fenvetro.dxchartpro.drawing.impl.TradingPaintersMessageBundle;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class L10NTest {

    @Test
    public void formatsArgumentsIntoBundleMessages() {
        assertEquals("Trend line from 2024-01-02 to 2024-01-05",
            L10N.getMessage(DrawingPaintersMessageBundle.TRENDLINE_FROM, "2024-01-02", "2024-01-05"));
        assertEquals(" @ 1.25", L10N.getMessage(TradingPaintersMessageBundle.TRADING_LABEL, "", "1.25"));
    }
}
