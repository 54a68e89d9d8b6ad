/*
 * Symbol indicator for candlestick charts whose price-axis bubble colour comes from comparing the
 * close and open of the last valid candle.
 */
package com.fenvetro.dxchartpro.indicator.symbol;

import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.indicator.symbol.settings.CandleSettings;
import com.fenvetro.dxchartpro.model.ChartModel;

public class CandleSymbolIndicator<D extends Drawing<?>, DS extends InternalDrawings<D, ?>>
    extends SymbolIndicator<CandleSettings, SymbolModel<CandleSettings>, D, DS>
{

    public CandleSymbolIndicator(
            SymbolModel<CandleSettings> model,
            ChartModel<?, ?> chartModel,
            DS drawings,
            PlotPainter<Ohlc, CandleSettings> painter
    )
    {
        super(model, chartModel, drawings, painter);
    }

    @Override
    protected ChartColor getPriceAxisBubbleColor() {
      CandleSettings settings = model.getSettings();
      ChartColor downtickColor = settings.getDowntickFillColor();
      Ohlc candle = allCandles.getElement(getLastValidCandleIndex());
      double lastClose = candle.getClose();
      double lastOpen = candle.getOpen();
      // E.g. open 10.0 and close 10.5 gives the uptick fill, equal values give the neutral colour,
      // and close 9.8 gives the downtick fill; a NaN close or open fails both tests and also falls
      // to downtick.
      if (lastClose > lastOpen) {
        return settings.getUptickFillColor();
      } else if (lastClose == lastOpen) {
        return settings.getNeutralColor();
      } else {
        return downtickColor;
      }
    }

    /**
     * Candles are not drawn as line plots.
     */
    @Override
    protected boolean hasLinePlots() {
        return false;
    }
}
