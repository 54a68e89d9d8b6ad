/*
 * Symbol indicator for area charts, inheriting continuous-line behaviour from its parent and
 * colouring the price-axis bubble with the area's configured colour.
 */
package com.fenvetro.dxchartpro.indicator.symbol;

import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.indicator.symbol.settings.AreaSettings;
import com.fenvetro.dxchartpro.model.ChartModel;

public class AreaSymbolIndicator<D extends Drawing<?>, DS extends InternalDrawings<D, ?>>
    extends ContinuousSymbolIndicator<AreaSettings, SymbolModel<AreaSettings>, D, DS>
{
    public AreaSymbolIndicator(
            SymbolModel<AreaSettings> model,
            ChartModel<?, ?> chartModel,
            DS drawings,
            PlotPainter<Ohlc, AreaSettings> painter
    )
    {
        super(model, chartModel, drawings, painter);
    }

    /**
     * Returns the same colour whatever direction the last candle moved, unlike the bar, candle and
     * line variants.
     */
    @Override
    protected ChartColor getPriceAxisBubbleColor() {
        return model.getSettings().getColor();
    }
}
