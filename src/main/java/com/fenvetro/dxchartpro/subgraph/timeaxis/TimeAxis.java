/*
 * Paints a horizontal time axis along the top edge of its canvas and reports the height it needs.
 * paintTimeAxis fills the background and draws the top border. For each mark of the axis model it
 * then draws a downward tick with its label centred under it. paintBubble asks the converter for
 * the time under an x position and paints it in a box centred on x. Both put text on the same
 * baseline, one text line below the tick, and calculatePreferredHeight reserves that much.
 */
package com.fenvetro.dxchartpro.subgraph.timeaxis;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.AxisMark;
import com.fenvetro.dxchartpro.subgraph.AxisModel;

/**
 * Paints the time axis: a tick and a centred label for every mark of its model, and the time
 * bubble of the crosshair.
 */
public class TimeAxis implements TimeAxisPainter {
    private static final int TICK_LENGTH = 4;
    private static final int GAP = 3;

    private final AxisModel<TimeMarkType, TimeAxisConverter, TimeAxisMarksGenerator> axisModel;
    private final StringDimensions stringDimensions;
    private final TimeAxisConverter converter;

    public TimeAxis(ChartData<?> data, AxisModel<TimeMarkType, TimeAxisConverter, TimeAxisMarksGenerator> axisModel,
                    StringDimensions stringDimensions, TimeAxisConverter converter) {
        this.axisModel = axisModel;
        this.stringDimensions = stringDimensions;
        this.converter = converter;
    }

    @Override
    public void paintTimeAxis(ChartCanvas canvas, ChartColor axisColor, ChartColor textColor) {
        canvas.setColor(axisColor);
        canvas.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.setColor(textColor);
        canvas.drawLine(0, 0, canvas.getWidth(), 0);
        // Tick 4, gap 3, line height 14 and descent 3 give 18, so the text's top sits 7 pixels
        // down, just under the ticks.
        int baseline = TICK_LENGTH + GAP + stringDimensions.getHeight(null) - stringDimensions.getFontDescent();
        for (AxisMark<TimeMarkType> mark : axisModel.getMarks()) {
            int x = mark.getCoordinate();
            canvas.drawLine(x, 0, x, TICK_LENGTH);
            // Subtracting half the label width centres the label on the tick.
            canvas.drawString(mark.getText(), x - stringDimensions.getWidth(mark.getText()) / 2, baseline);
        }
    }

    @Override
    public void paintBubble(ChartCanvas canvas, int x, ChartColor bg, ChartColor fg) {
        long time = converter.convertPixelsToTime(x);
        // A negative time, including the converter's -1 when there are no candles, paints nothing.
        if (time < 0)
            return;
        String text = axisModel.getGenerator().formatTime(time);
        // The box is the text width plus GAP on each side and fills the full axis height.
        int width = stringDimensions.getWidth(text) + 2 * GAP;
        canvas.setColor(bg);
        canvas.fillRect(x - width / 2, 0, width, canvas.getHeight());
        canvas.setColor(fg);
        canvas.drawString(text, x - width / 2 + GAP,
            TICK_LENGTH + GAP + stringDimensions.getHeight(null) - stringDimensions.getFontDescent());
    }

    @Override
    public int calculatePreferredHeight() {
        // Tick, a gap above and below the text, and one text line: 4 + 6 + 14 = 24 for a 14-pixel
        // line.
        return TICK_LENGTH + 2 * GAP + stringDimensions.getHeight(null);
    }
}
