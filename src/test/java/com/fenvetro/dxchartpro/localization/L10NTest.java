package com.fenvetro.dxchartpro.localization;

import com.fenvetro.dxchartpro.drawing.impl.DrawingPaintersMessageBundle;
import com.fenvetro.dxchartpro.drawing.impl.TradingPaintersMessageBundle;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class L10NTest {

    /** Has no bundle: neither an override nor a properties file of its own name. */
    private enum Unbundled {
        NOT_IN_ANY_BUNDLE
    }

    @Test
    public void formatsArgumentsAndFallsBackToKeyName() {
        assertEquals("Trend line from 2024-01-02 to 2024-01-05",
            L10N.getMessage(DrawingPaintersMessageBundle.TRENDLINE_FROM, "2024-01-02", "2024-01-05"));
        assertEquals(" @ 1.25", L10N.getMessage(TradingPaintersMessageBundle.TRADING_LABEL, "", "1.25"));
        assertEquals("NOT_IN_ANY_BUNDLE", L10N.getMessage(Unbundled.NOT_IN_ANY_BUNDLE));
        assertEquals("NOT_IN_ANY_BUNDLE", L10N.getMessage(Unbundled.NOT_IN_ANY_BUNDLE, 1, 2));
    }
}
