/*
 * Wraps each IndicatorPlotLineStyle constant so that its toString returns the localized name from
 * L10N, while getSource hands back the wrapped style.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.localization.L10N;

public enum IndicatorPlotLineStyleLocalized {

    NO(IndicatorPlotLineStyle.NO),
    SOLID(IndicatorPlotLineStyle.SOLID),
    DOTTED(IndicatorPlotLineStyle.DOTTED),
    SHORTDASHED(IndicatorPlotLineStyle.SHORTDASHED),
    DOTDASHED(IndicatorPlotLineStyle.DOTDASHED),
    LONGDASHED(IndicatorPlotLineStyle.LONGDASHED),
    PIECEWISE(IndicatorPlotLineStyle.PIECEWISE);

    private final IndicatorPlotLineStyle source;
    IndicatorPlotLineStyleLocalized(IndicatorPlotLineStyle source) {
        this.source = source;
    }

    public IndicatorPlotLineStyle getSource() {
        return source;
    }

    @Override
    public String toString() {
        return L10N.getMessage(source);
    }

    public static IndicatorPlotLineStyleLocalized convert(IndicatorPlotLineStyle source) {
        // The lookup goes by constant name, so a source constant with no same-named entry here
        // makes valueOf throw IllegalArgumentException.
        return valueOf(source.name());
    }
}
