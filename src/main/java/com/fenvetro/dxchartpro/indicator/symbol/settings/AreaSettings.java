/*
 * Area-chart symbol settings holding a single color. The no-argument constructor fixes the
 * representation to AREA. The style constructor then copies the style's color through setColor, so
 * building from a style already passes one REPAINT event to fireModelChanged.
 */
package com.fenvetro.dxchartpro.indicator.symbol.settings;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ohlc.AreaStyle;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcRepresentation;

/**
 * Contains model of area
 */
@Originator
public class AreaSettings extends SymbolSettings {

    @OriginatorState
    private ChartColor color;

    public AreaSettings() {
        super(OhlcRepresentation.AREA);
    }

    /**
     * Constructor.
     *
     * @param style AreaStyle
     */
    public AreaSettings(AreaStyle style) {
        this();
        setColor(style.getColor());
    }

    public ChartColor getColor() {
        return color;
    }

    public void setColor(ChartColor color) {
        this.color = color;

        // A color change passes REPAINT, not RECALCULATE, to fireModelChanged; a null color is
        // stored as given.
        fireModelChanged(IndicatorEvent.REPAINT);
    }
}
