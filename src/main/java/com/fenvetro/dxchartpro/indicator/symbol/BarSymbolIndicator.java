/*
 * Symbol indicator for bar charts whose price-axis bubble colour follows the tick type of the last
 * valid bar. The tick strategy comes from the chart specification, and the bar settings map the
 * resulting tick type to a colour.
 */
package com.fenvetro.dxchartpro.indicator.symbol;

import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcTickCalculationStrategy;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcTickType;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.indicator.symbol.settings.BarSettings;
import com.fenvetro.dxchartpro.model.ChartModel;

public class BarSymbolIndicator<D extends Drawing<?>, DS extends InternalDrawings<D, ?>>
    extends SymbolIndicator<BarSettings, SymbolModel<BarSettings>, D, DS>
{
    public BarSymbolIndicator(
            SymbolModel<BarSettings> model,
            ChartModel<?, ?> chartModel,
            DS drawings,
            PlotPainter<Ohlc, BarSettings> painter
    )
    {
        super(model, chartModel, drawings, painter);
    }

    @Override
    protected ChartColor getPriceAxisBubbleColor() {
        // Both the current bar and the one before it are read at the last valid index rather than
        // at the series end.
        int index = getLastValidCandleIndex();
        Ohlc ohlc = allCandles.getElement(index);
        // The first bar has no predecessor, so NaN is passed as the previous close and the
        // strategy decides the tick type from close and open alone.
        double previousClose = index > 0 ? allCandles.getElement(index - 1).getClose() : Double.NaN;

        OhlcTickCalculationStrategy tickStrategy = chartModel.getSpecification().getBarTickStrategy();
        OhlcTickType tickType = tickStrategy.getTickType(
                        ohlc.getClose(), ohlc.getOpen(), previousClose);
        return model.getSettings().getTickColor(tickType);
    }

    /**
     * Bars are not drawn as line plots, unlike the continuous area and line indicators.
     */
    @Override
    protected boolean hasLinePlots() {
        return false;
    }
}
