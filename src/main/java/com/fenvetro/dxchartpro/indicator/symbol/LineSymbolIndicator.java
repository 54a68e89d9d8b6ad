/*
 * Symbol indicator for line charts whose price-axis bubble colour is picked the same way the
 * default line painter picks its colours. The up, down and neutral colours come from the line
 * settings.
 */
package com.fenvetro.dxchartpro.indicator.symbol;

import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.indicator.symbol.painters.DefaultLinePainter;
import com.fenvetro.dxchartpro.indicator.symbol.settings.LineSettings;
import com.fenvetro.dxchartpro.model.ChartModel;

public class LineSymbolIndicator<D extends Drawing<?>, DS extends InternalDrawings<D, ?>>
    extends ContinuousSymbolIndicator<LineSettings, SymbolModel<LineSettings>, D, DS>
{
    public LineSymbolIndicator(
            SymbolModel<LineSettings> model,
            ChartModel<?, ?> chartModel,
            DS drawings,
            PlotPainter<Ohlc, LineSettings> painter
    )
    {
        super(model, chartModel, drawings, painter);
    }

    @Override
    protected ChartColor getPriceAxisBubbleColor() {
        LineSettings settings = model.getSettings();
        // The whole candle series and the last valid index are passed, so chooseColor can compare
        // that candle with its neighbours; the three colours are given in uptick, downtick,
        // neutral order.
        return DefaultLinePainter.chooseColor(allCandles, getLastValidCandleIndex(),
                settings.getUptickColor(), settings.getDowntickColor(), settings.getNeutralColor());
    }
}
