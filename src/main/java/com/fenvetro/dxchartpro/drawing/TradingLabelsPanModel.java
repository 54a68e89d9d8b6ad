/*
 * Holds the position and width of the trading labels panel. Both are seeded from chart settings
 * and written back only when updateFinished is called. Each change fires a REPAINT, and the
 * position is clamped so the panel's right edge stays within the known area width.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.event.DrawingEvent;

public class TradingLabelsPanModel extends DrawingModel {

    public static DrawingType DRAWING_TYPE = new DrawingType("TradingLabelsPanTradingDrawing");

    private final ChartSettings chartSettings;

    public TradingLabelsPanModel(ChartSettings chartSettings) {
        this.chartSettings = chartSettings;
        // Field initializers run before this body even though they appear below it, so null
        // settings leave the defaults of width 120 and position 20.
        Integer position = chartSettings.getTradingLabelsPanelPosition();
        if (position != null ) {
            setPosition(position);
        }
        Integer width = chartSettings.getTradingLabelsPanelWidth();
        if (width != null ) {
            setWidth(width);
        }
    }

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    private int width = 120;
    private int position = 20;
    private int areaWidth;

    public void setAreaWidth(int areaWidth) {
        this.areaWidth = areaWidth;
        checkPosition();
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public void setWidth(int width) {
        this.width = width;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public void setPosition(int position) {
        this.position = position;
        checkPosition();
        fireModelChanged(DrawingEvent.REPAINT);
    }

    private void checkPosition() {
        // No clamping happens before the area width is known.
        if (areaWidth == 0) {
            return;
        }
        // Example: area 500, width 120 and position 450 give a position of 380.
        position = Math.min(areaWidth - width, position);
    }

    public int getWidth() {
        return width;
    }

    public int getPosition() {
        return position;
    }

    public void updateFinished() {
        chartSettings.setTradingLabelsPanelPosition(position);
        chartSettings.setTradingLabelsPanelWidth(width);
    }
}
