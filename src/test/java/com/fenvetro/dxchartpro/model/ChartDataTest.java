/*
 * Builds ChartData through a default ChartModel and checks that the viewport shifts with appended
 * candles only while its window reaches the last bar.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.SystemTimeProvider;
import com.fenvetro.dxchartpro.chart.ChartSpecification;
import com.dxfeed.event.candle.Candle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChartDataTest {
    private static final long START = 1_700_000_000_000L;

    /**
     * Bars run over the half-open range [from, to), one minute apart from START; only time and a
     * close of 150 are set.
     */
    private static List<Candle> minutes(int from, int to) {
        List<Candle> candles = new ArrayList<>();
        for (int i = from; i < to; i++) {
            Candle candle = new Candle();
            candle.setTime(START + i * 60_000L);
            candle.setClose(150);
            candles.add(candle);
        }
        return candles;
    }

    /**
     * A view of 20 bars at the right edge moves on with new bars; one scrolled into the past stays.
     */
    @Test
    public void viewAtTheRightEdgeFollowsNewCandles() {
        ChartData<Object> data = new ChartModel<>(new DefaultChartDataFactory<>(), ChartSpecification.DEFAULT,
            new ChartConfiguration(), SystemTimeProvider.DEFAULT).getData();
        data.addCandles(minutes(0, 100), null);
        // Start 80 with 20 bars covers indexes 80 to 99, the last of the 100 candles.
        data.setViewport(80, 20);
        data.addCandles(minutes(100, 105), null);
        // Five more candles make 105. The start moves by 5 to 85, so the window still ends on bar
        // 104.
        assertEquals(85, data.getStartIndex());
        data.setViewport(50, 20);
        data.addCandles(minutes(105, 110), null);
        // Window 50 to 69 ends short of the last bar, so new candles leave the start where it was.
        assertEquals(50, data.getStartIndex());
    }
}
