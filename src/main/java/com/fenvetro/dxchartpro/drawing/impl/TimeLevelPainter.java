/*
 * Paints a vertical line at the model's time, spanning from the top to the pixel height of the
 * price axis. Only a time is stored: setPoint ignores the price. Descriptions format that time,
 * and compareTo orders levels by time in descending order.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.LineStyle;
import com.fenvetro.dxchartpro.drawing.TimeLevelModel;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Painter for {@link TimeLevelModel}.
 */
public class TimeLevelPainter extends CommonDrawingPainter<TimeLevelModel, TimeLevelPainter> {

    public TimeLevelPainter(TimeLevelModel model) {
        super(model, 1);
    }

    @Override
    public void setPoint(int pointIndex, long time, double price) {
        super.setPoint(pointIndex, time, price);
        // Only the time is kept; the price argument has no effect on this model.
        model.setTime(time);
    }

    @Override
    public void paint(ChartCanvas g, ChartData<?> cs, DrawingInfo drawingInfo) {
        TimeAxisConverter tac = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter pac = drawingInfo.getPriceAxisConverter();
        long time = model.getTime();
        // A negative time, or a time whose pixel position is negative, draws nothing.
        if (time < 0) return;
        int x = ChartConverter.convertTimeToPixels(time, tac);
        if (x < 0) return;
        LineStyle lineStyle = model.getLineStyle();
        g.setStroke(lineStyle.getLineStyle(), lineStyle.getWidth());
        g.setColor(model.getColor());
        // The line runs from y=0 to the price axis model's pixel amount, covering the full pane
        // height.
        g.drawLine(x, 0, x, pac.getModel().getPixelsAmount());
    }

    @Override
    public String getDescription(boolean shouldBePreciseName, PriceFormatter priceFormatter, String timeFormatPattern) {
        if (!shouldBePreciseName) {
            return L10N.getMessage(DrawingPaintersMessageBundle.TIME_LEVEL);
        }
        DateFormat timeFormat = new SimpleDateFormat(timeFormatPattern);
        String time = timeFormat.format(new Date(model.getTime()));
        return L10N.getMessage(DrawingPaintersMessageBundle.TIME_LEVEL_AT, time);
    }

    @Override
    public int compareTo(TimeLevelPainter o) {
        // The operands are reversed, so later times sort first: with this at 100 and o at 200,
        // Long(200).compareTo(100) is 1, placing this after o.
        return Long.valueOf(o.model.getTime()).compareTo(model.getTime());
    }
}
