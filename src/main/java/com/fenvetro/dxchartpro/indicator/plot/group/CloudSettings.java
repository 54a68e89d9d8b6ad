/*
 * Holds the two fill colors and the opacity used by the cloud painter, and each setter notifies
 * listeners with a REPAINT event after storing its value.
 */
package com.fenvetro.dxchartpro.indicator.plot.group;

import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.IndicatorCloudStyle;

public class CloudSettings extends PlotGroupSettings {

    private ChartColor bullishColor;
    private ChartColor bearishColor;
    /**
     * Default opacity; the style constructor keeps it at 100, and setAlpha stores any int without
     * bounding it.
     */
    private int alpha = 100;

    public CloudSettings() {}

    /**
     * Copies both colors from the style without firing an event, leaving alpha at its default.
     */
    public CloudSettings(IndicatorCloudStyle style) {
        this.bullishColor = style.getBullishColor();
        this.bearishColor = style.getBearishColor();
    }

    public ChartColor getBullishColor() {
        return bullishColor;
    }

    public void setBullishColor(ChartColor color) {
        this.bullishColor = color;
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public ChartColor getBearishColor() {
        return bearishColor;
    }

    public void setBearishColor(ChartColor bearishColor) {
        this.bearishColor = bearishColor;
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        fireModelChanged(IndicatorEvent.REPAINT);
    }

}
