/*
 * Base for symbol indicators drawn as one continuous series, such as the area and line indicators
 * here. It only fixes hasLinePlots to true and leaves the bubble colour to subclasses.
 */
package com.fenvetro.dxchartpro.indicator.symbol;

import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.indicator.symbol.settings.SymbolSettings;
import com.fenvetro.dxchartpro.model.ChartModel;

public abstract class ContinuousSymbolIndicator<
        S extends SymbolSettings, 
        M extends SymbolModel<S>,
        D extends Drawing<?>, 
        DS extends InternalDrawings<D, ?>
        >
        extends SymbolIndicator<S, M, D, DS>
{
    protected ContinuousSymbolIndicator(
            M model,
            ChartModel<?, ?> chartModel,
            DS drawings,
            PlotPainter<Ohlc, S> painter
    )
    {
        super(model, chartModel, drawings, painter);
    }

    /**
     * Reports line plots for every subclass, whereas bar and candle indicators return false.
     */
    @Override
    protected boolean hasLinePlots() {
        return true;
    }

}
