package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.PitchforkParameters;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PitchforkPainterTest {

    /**
     * The plain pitchfork whose first point is level with the midpoint of the others, but for the
     * rounding of the pixel conversions: its median ends on the canvas' right edge.
     */
    @Test
    public void nearlyLevelMedianEndsOnTheCanvasEdge() {
        // The midpoint of the other two points is (750, 450), level with the first point. The 1e-9
        // offset makes the median only nearly horizontal, and it must still end at x 1000 with y
        // 450.
        PitchforkParameters p = PitchforkPainter.getPitchforkParameters(PitchforkType.ORIGINAL,
            600, 450, 750, 380 + 1e-9, 750, 520);
        ChartLine median = PitchforkPainter.getBoundedLine(1000, 600, p.getXC(), p.getYC(), p.getXDir(), p.getYDir());
        assertEquals(1000, median.getX2(), 1e-6);
        assertEquals(450, median.getY2(), 1e-6);
    }
}
