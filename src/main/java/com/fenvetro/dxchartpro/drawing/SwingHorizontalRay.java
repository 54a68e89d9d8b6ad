/*
 * Swing drawing for a horizontal ray anchored at one model point. It paints the selected state,
 * builds style and coordinate panels, drags the anchor or shifts the whole ray, and hit-tests a
 * box around the line. The line comes from HorizontalRayPainter.getLine with a right-hand x limit.
 * Painting passes the width of the visible candles, and hit-testing passes Integer.MAX_VALUE, so
 * the clickable part is not cut at the painted width.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.common.Size;
import com.fenvetro.dxchartpro.drawing.impl.CommonPainterUtils;
import com.fenvetro.dxchartpro.drawing.impl.HorizontalRayPainter;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;

import java.awt.Component;
import java.awt.Point;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingHorizontalRay extends SwingTunableDrawing<HorizontalRayModel, HorizontalRayPainter> implements
    InternalActivatableDrawing<HorizontalRayModel> {

    public SwingHorizontalRay(HorizontalRayModel model, DrawingMarkerPainter markerPainter) {
        super(new HorizontalRayPainter(model, markerPainter));
    }

    @Override
    public void paintActive(ChartCanvas g, ChartData<?> chartData, DrawingInfo drawingInfo) {
        TimeAxisConverter timeAxis = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxis = drawingInfo.getPriceAxisConverter();
        HorizontalRayModel model = getModel();

        // The painted end is the visible candle count times the time-axis step in pixels. For
        // example, 50 candles at a step of 8 give 400 px.
        int endX = (int) (chartData.getVisibleCandles().getCount() * timeAxis.getStep());
        ChartLine line = HorizontalRayPainter.getLine(model, timeAxis, priceAxis, drawingInfo.getReferencePriceProvider(), endX);
        // An invalid line means there is nothing to paint.
        if (!line.isValid()) {
            return;
        }

        LineStyle lineStyle = model.getLineStyle();
        ChartColor activeColor = ChartColor.valueOf(ColorType.ACTIVE_DRAWING);
        g.setColor(drawingInfo.isSettingsOpened() ? model.getColor() : activeColor);
        g.setStroke(lineStyle.getLineStyle(), lineStyle.getWidth());
        CommonPainterUtils.drawLine(g, line);

        int size = 4 + 2 * lineStyle.getWidth();
        g.setColor(activeColor);
        // Only the anchor gets a handle. Angle 0 means the marker's rotate calls leave the square
        // axis-aligned.
        paintActiveMarker(g, 0, line.nearX1(), line.nearY1(), size);

        // The host's date-time pattern is used to format the description painted beside the line.
        String datePattern = HostSpecificationReference.getSpecification().
            getDateTimePatterProvider().getDateTimePattern();

        CommonPainterUtils.paintText(
            g, line, delegate.getDescription(true, drawingInfo.getPriceFormatter(), datePattern), lineStyle.getWidth());
    }

    @Override
    protected Component createStylePanel(DrawingsSettingsFactory<JComponent> factory) {
        HorizontalRayModel model = getModel();

        JPanel stylePanel = new JPanel();
        stylePanel.setLayout(new BoxLayout(stylePanel, BoxLayout.Y_AXIS));

        Box lineStyleBox = Box.createHorizontalBox();
        lineStyleBox.add(factory.createLineStyleSettingsPanel(model.getLineStyle(), model));
        lineStyleBox.add(Box.createHorizontalGlue());
        stylePanel.add(lineStyleBox);
        stylePanel.add(Box.createVerticalStrut(25));

        Box pointsBox = Box.createHorizontalBox();
        // Which point options are shown depends on the two hook methods below. The second argument
        // is passed as null.
        pointsBox.add(factory.createDrawingPointSettingsPanel(
            model.getPoint(), null, hasMarkerStyleSettings(), hasPointExtendedSettings()));
        pointsBox.add(Box.createHorizontalStrut(Size.M.getWidth()));
        pointsBox.add(Box.createHorizontalGlue());
        stylePanel.add(pointsBox);

        return stylePanel;
    }

    /**
     * Overridable hook that decides whether the point panel offers marker-style settings.
     */
    protected boolean hasMarkerStyleSettings() {
        return true;
    }

    /**
     * Overridable hook that decides whether the point panel offers extended point settings.
     */
    protected boolean hasPointExtendedSettings() {
        return false;
    }

    @Override
    protected Component createCoordinatesPanel(DrawingsSettingsFactory<JComponent> factory) {
        // A single coordinate entry for the anchor point.
        return factory.createDrawingCoordinatesPanel().point(getModel().getPoint()).view();
    }

    @Override
    public Icon getIcon() {
        return DrawingToolCombo.HORIZONTAL_RAY;
    }

    @Override
    public void dragByMouse(
        Point initialPoint,
        Point endPoint,
        Point snappedEndPoint,
        HorizontalRayModel initialModel,
        TimeAxisConverter timeAxis,
        PriceAxisConverter priceAxis,
        ReferencePriceProvider referencePriceProvider
    ) {
        // determine new point coordinates
        long newTime = ChartConverter.convertPixelsToTime(snappedEndPoint.x, timeAxis);
        double newPrice = ChartConverter.convertPixelsToPrice(snappedEndPoint.y, priceAxis, referencePriceProvider);

        // move the grabbed point if the click is close enough to it, otherwise shift the whole ray
        if (initialPoint.distance(SwingCommonPainterUtils.toPoint(initialModel.getPoint(), timeAxis, priceAxis, referencePriceProvider)) < 5.0) {
            delegate.setPoint(0, newTime, newPrice); // grabbed point - set new coordinates
        } else {
            // A body drag applies the raw pixel delta to the anchor's pixel position at drag
            // start, then converts it back to time and price. For example, an anchor at x=120
            // dragged from 200 to 230 moves to x=150. If that start position cannot be expressed
            // in pixels, the point is left as it is.
            DrawingPoint point = getModel().getPoint();
            int diffX = endPoint.x - initialPoint.x;
            int diffY = endPoint.y - initialPoint.y;
            int oldX = ChartConverter.convertTimeToPixels(initialModel.getPoint().getTime(), timeAxis);
            double oldY = ChartConverter.convertPriceToPixelsAsDouble(initialModel.getPoint().getPrice(), priceAxis, referencePriceProvider);

            if (ChartConverter.isValidInteger(oldX) && ChartConverter.isValidDouble(oldY)) {
                point.setTime(ChartConverter.convertPixelsToTime(diffX + oldX, timeAxis));
                point.setPrice(ChartConverter.convertPixelsToPrice(diffY + oldY, priceAxis, referencePriceProvider));
            }
        }
    }

    @Override
    public boolean isPointOver(
        int cursorX, int cursorY,
        TimeAxisConverter timeAxis,
        PriceAxisConverter priceAxis,
        ReferencePriceProvider referencePriceProvider
    ) {
        // The cursor must fall within X1-5 to X2+5 and Y1-5 to Y2+5 of the line's endpoints. For
        // example, with the line at y=200 starting at x=100, a cursor at (98,204) counts as a hit.
        ChartLine line = HorizontalRayPainter.getLine(getModel(), timeAxis, priceAxis, referencePriceProvider, Integer.MAX_VALUE);

        if (line.isValid()) {
            return cursorX >= line.getX1() - 5.0 && cursorX <= line.getX2() + 5.0 &&
                cursorY >= line.getY1() - 5.0 && cursorY <= line.getY2() + 5.0;
        }

        return false;
    }

    /**
     * Rotates the canvas about the marker centre, fills a size-by-size square centred there, then
     * rotates back by the same angle. This restores the transform for whatever is drawn next.
     */
    public static void paintActiveMarker(ChartCanvas g, double angle, int centerX, int centerY, int size) {
        g.rotate(angle, centerX, centerY);
        g.fillRect(centerX - size / 2, centerY - size / 2, size, size);
        g.rotate(-angle, centerX, centerY);
    }
}
