/*
 * Declares the built-in chart state keys as constants, each typed by the value stored under it,
 * such as ZOOM_FACTOR_KEY with Integer. Each constant is its own instance, and keys are compared
 * by identity, so each constant matches only itself.
 */
package com.fenvetro.dxchartpro.statemodel;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.data.TimeFrame;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcRepresentation;
import com.fenvetro.dxchartpro.model.CrosshairMode;
import com.fenvetro.dxchartpro.model.DrawingMode;
import com.dxfeed.event.candle.CandlePrice;

public class CoreChartStateKeys<T> implements ChartStateKey<T> {
    /**
     * The private constructor keeps the constants below as the only instances.
     */
    private CoreChartStateKeys() {}

    public static final ChartStateKey<ChartInstrument> INSTRUMENT_KEY = new CoreChartStateKeys<>();
    public static final ChartStateKey<CandlePrice> PRICE_TYPE_KEY = new CoreChartStateKeys<>();
    public static final ChartStateKey<TimeFrame> TIME_FRAME_KEY = new CoreChartStateKeys<>();
    public static final ChartStateKey<DrawingMode> DRAWING_MODE_KEY = new CoreChartStateKeys<>();
    public static final ChartStateKey<CrosshairMode> CROSSHAIR_MODE_KEY = new CoreChartStateKeys<>();
    public static final ChartStateKey<Integer> ZOOM_FACTOR_KEY = new CoreChartStateKeys<>();
    public static final ChartStateKey<OhlcRepresentation> CHART_TYPE_KEY = new CoreChartStateKeys<>();
}
