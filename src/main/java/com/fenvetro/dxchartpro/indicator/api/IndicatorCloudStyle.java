package com.fenvetro.dxchartpro.indicator.api;

/**
 * Cloud style
 *
 */
public final class IndicatorCloudStyle implements IndicatorPlotGroupStyle {
    private final ChartColor bullishColor;
    private final ChartColor bearishColor;

    /**
     * The first argument is bearish, so PALETTE_0 is bearish and PALETTE_1 is bullish.
     */
    public IndicatorCloudStyle() {
        this(ChartColor.valueOf(ColorType.PALETTE_0), ChartColor.valueOf(ColorType.PALETTE_1));
    }

    /**
     * @param bearishColor color for fill in case the first plot value greater
     *  than the second plot value
     * @param bullishColor color for fill in case the first plot value less or equal
     *  than the second plot value
     */
    public IndicatorCloudStyle(ChartColor bearishColor, ChartColor bullishColor) {
        // The parameter order is bearish first, the reverse of the field order; null colors are
        // accepted.
        this.bullishColor = bullishColor;
        this.bearishColor = bearishColor;
    }

    public ChartColor getBullishColor() {
        return bullishColor;
    }

    public ChartColor getBearishColor() {
        return bearishColor;
    }
}
