/*
 * Implements a vertical time level: a line at one time value spanning the full pixel height of the
 * price axis, with its description drawn rotated along the line. Dragging sets the time from the
 * snapped x alone, and hit testing compares the cursor x with the line's pixel x. A negative time
 * disables both hit testing and painting. Tuning offers a line-style tab and a time coordinate
 * tab.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartFontStyle;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.common.Size;
import com.fenvetro.dxchartpro.drawing.impl.TimeLevelPainter;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.util.EnumSet;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingTimeLevel
    extends SwingTunableDrawing<TimeLevelModel, TimeLevelPainter> implements InternalActivatableDrawing<TimeLevelModel>
{
    public SwingTimeLevel(TimeLevelModel model) {
        super(new TimeLevelPainter(model));
    }

    @Override
    public void dragByMouse(Point mousePointToDrag, Point currentPoint, Point snapPoint, TimeLevelModel initialModel,
        TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider)
    {
        // Only snapPoint.x is used; price, the initial model and the drag offset are ignored, so
        // the line jumps to the snapped column.
        getModel().setTime(ChartConverter.convertPixelsToTime(snapPoint.x, timeAxisConverter));
    }

    @Override
    public boolean isPointOver(int x, int y, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider)
    {
        long time = getModel().getTime();
        // The negative-time check short-circuits before any pixel conversion, so an unset time
        // never matches.
        return time >= 0 && DrawingsPointOverUtils
            .isCoordinatesIntersects(x, ChartConverter.convertTimeToPixels(time, timeAxisConverter));
    }

    @Override
    public Icon getIcon() {
        return DrawingToolCombo.TIME_LEVEL;
    }

    @Override
    public void paintActive(
        ChartCanvas canvas, ChartData<?> chartData, DrawingInfo context)
    {
        TimeLevelModel model = getModel();
        long time = model.getTime();
        if (time < 0) {
            return; // don't paint if date is not actual
        }
        int x = ChartConverter.convertTimeToPixels(time, context.getTimeAxisConverter());
        // A negative pixel x from conversion is also treated as off-screen, and nothing is drawn.
        if (x < 0) {
            return; // don't paint if date is not actual
        }
        LineStyle lineStyle = model.getLineStyle();
        int width = lineStyle.getWidth();
        canvas.setStroke(lineStyle.getLineStyle(), width);
        ChartColor activeDrawingColor = ChartColor.valueOf(ColorType.ACTIVE_DRAWING);
        // While the settings dialog is open the line uses the model's own colour so edits show
        // live; otherwise it uses the active colour. The label below always uses the active
        // colour.
        canvas.setColor(context.isSettingsOpened() ? model.getColor() : activeDrawingColor);
        // The price axis pixel amount is the line's bottom end and also the baseline point for the
        // rotated label.
        int y = context.getPriceAxisConverter().getModel().getPixelsAmount();

        canvas.drawLine(x, 0, x, y);

        AffineTransform transform = new AffineTransform();
        transform.rotate(-Math.PI / 2);
        // The label is moved left by 4 px plus the stroke width so it clears the line. It is then
        // rotated by -90 degrees about (x, y), so the text reads upward from the bottom.
        x -= (4 + width);

        canvas.rotate(-Math.PI / 2, x, y);
        canvas.adjustFont(0, EnumSet.of(ChartFontStyle.BOLD));
        String dateTimePattern =
            HostSpecificationReference.getSpecification().getDateTimePatterProvider().getDateTimePattern();
        canvas.setColor(activeDrawingColor);
        // The description includes the time formatted with the host's date-time pattern and is
        // drawn in bold at the unadjusted size.
        canvas.drawString(getDescription(true, context.getPriceFormatter(), dateTimePattern), x, y);
    }

    @Override
    protected Component createStylePanel(DrawingsSettingsFactory<JComponent> factory) {
        TimeLevelModel model = getModel();
        Component initLinePanel = factory.createLineStyleSettingsPanel(model.getLineStyle(), model);
        JPanel result = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        result.add(initLinePanel);
        // A horizontal strut of the medium size width follows the line-style controls.
        result.add(Box.createHorizontalStrut(Size.M.getWidth()));
        return result;
    }

    @Override
    protected Component createCoordinatesPanel(DrawingsSettingsFactory<JComponent> factory) {
        return factory.createDrawingCoordinatesPanel()
            .time(getModel())
            .view();
    }
}
