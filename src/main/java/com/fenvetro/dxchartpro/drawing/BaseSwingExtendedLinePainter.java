/*
 * Shared behavior for two-point line drawings that may extend beyond their endpoints. In the
 * active state it paints the description, the extended line and a rotated square marker at each
 * end. It also handles dragging, where grabbing within 5 px of an endpoint moves only that point
 * to the snap position and grabbing elsewhere shifts the whole line. Hit testing accepts the
 * segment and, for each endpoint marked extended, the ray beyond it. Line geometry comes from the
 * delegate painter using the converters from DrawingInfo or the caller. The settings panels stack
 * line-style and point settings, with subclass hooks to hide marker and extension options.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.impl.BaseExtendedLinePainter;
import com.fenvetro.dxchartpro.drawing.impl.CommonPainterUtils;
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
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Logic for drawing that contains line shown on the chart
 *
 */
public abstract class BaseSwingExtendedLinePainter<M extends BaseExtendedLineModel, P extends BaseExtendedLinePainter<M, P>>
    extends SwingTunableDrawing<M, P>
    implements InternalActivatableDrawing<M>
{
    protected BaseSwingExtendedLinePainter(P delegate) {
        super(delegate);
    }

    @Override
    public void paintActive(ChartCanvas g, ChartData<?> modelData, DrawingInfo drawingInfo) {
        PriceAxisConverter axisRule = drawingInfo.getPriceAxisConverter();
        TimeAxisConverter timeAxisInfo = drawingInfo.getTimeAxisConverter();
        //line normal
        ChartLine line = delegate.getLine(getModel(), timeAxisInfo, axisRule, drawingInfo.getReferencePriceProvider());
        // An invalid base line stops painting before any text, line or markers are drawn.
        if (!line.isValid())
            return;
        LineStyle style = getModel().getLineStyle();
        int lineWidth = style.getWidth();
        // paint the description text in the active drawing color
        g.setColor(ChartColor.valueOf(ColorType.ACTIVE_DRAWING));
        String dateTimePattern = HostSpecificationReference.getSpecification()
            .getDateTimePatterProvider().getDateTimePattern();
        // The description is placed along the unextended line and spaced by the line width.
        CommonPainterUtils.paintText(g, line, getDescription(true, drawingInfo.getPriceFormatter(),
            dateTimePattern), lineWidth);

        // line extended
        ChartLine extendedLine =
            delegate.getExtendedLine(getModel(), timeAxisInfo, axisRule, drawingInfo.getReferencePriceProvider(),
                g.getWidth(), g.getHeight());
        if (!extendedLine.isValid())
            return;
        // While the settings dialog is open, the line shows the model's own color so edits are
        // visible. Otherwise it uses the active-drawing color.
        g.setColor(drawingInfo.isSettingsOpened() ? getModel().getColor() : ChartColor.valueOf(ColorType.ACTIVE_DRAWING));
        g.setStroke(style.getLineStyle(), lineWidth);
        CommonPainterUtils.drawLine(g, extendedLine);

        // paint active markers at both ends of the line
        g.setColor(ChartColor.valueOf(ColorType.ACTIVE_DRAWING));
        // Marker size grows with the line width. Width 2 gives 4 + 4 = 8, a square from x-4 to
        // x+4. The size is always even, so the integer halving centers it exactly.
        int markerSize = 4 + 2 * lineWidth;
        // Both markers use the angle of the unextended line, so they align with it.
        double orientation = CommonPainterUtils.calculateAngle(line);
        paintActiveMarker(g, orientation, line.nearX1(), line.nearY1(), markerSize);
        paintActiveMarker(g, orientation, line.nearX2(), line.nearY2(), markerSize);
    }

    public static void paintActiveMarker(ChartCanvas g, double orientation, int x, int y, int size) {
        // Rotates about the marker center, fills an axis-aligned square there, then rotates back
        // to restore the canvas transform for later painting.
        g.rotate(orientation, x, y);
        g.fillRect(x - size / 2, y - size / 2, size, size);
        g.rotate(-orientation, x, y);
    }

    @Override
    public void dragByMouse(
        Point startPoint,
        Point endPoint,
        Point snapPoint,
        M initialModel,
        TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider
    ) {
        long snapTime = ChartConverter.convertPixelsToTime(snapPoint.x, timeAxisConverter);
        double snapPrice = ChartConverter.convertPixelsToPrice(snapPoint.y, priceAxisConverter, referencePriceProvider);

        // Endpoint hits are tested against the initial model, so a grab stays tied to where the
        // drag began. The first point is checked first, so if both ends are within 5 px the first
        // one moves.
        if (startPoint.distance(SwingCommonPainterUtils.toPoint(initialModel.getFirstPoint(), timeAxisConverter,
            priceAxisConverter, referencePriceProvider)) < 5) {
            // Only this endpoint moves, to the snapped time and price.
            setPoint(0, snapTime, snapPrice);
            return;
        }
        if (startPoint.distance(SwingCommonPainterUtils.toPoint(initialModel.getSecondPoint(), timeAxisConverter,
            priceAxisConverter, referencePriceProvider)) < 5) {
            setPoint(1, snapTime, snapPrice);
            return;
        }
        // Body drag: the line from the initial model is shifted by the raw start-to-end offset,
        // and the snap point is not used. The current model's points are the targets that receive
        // the shift.
        ChartLine line = delegate.getLine(initialModel, timeAxisConverter, priceAxisConverter, referencePriceProvider);
        SwingCommonPainterUtils.dragByMouse(startPoint, endPoint, line, getModel().getFirstPoint(),
            getModel().getSecondPoint(), timeAxisConverter, priceAxisConverter, referencePriceProvider);
    }

    @Override
    public boolean isPointOver(int mouseX, int mouseY, TimeAxisConverter timeAxisConverter,
                               PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        ChartLine line = delegate.getLine(getModel(), timeAxisConverter, priceAxisConverter, referencePriceProvider);
        if (!line.isValid()) {
            return false;
        } else {
            // Besides the segment itself, an extended first point adds a ray from (x1,y1) pointing
            // away from the second point (direction x1-x2, y1-y2). An extended second point adds
            // the mirror ray from (x2,y2).
            return DrawingsPointOverUtils.isPointOverLine(mouseX, mouseY, line)
                || (getModel().getFirstPoint().isExtended() && DrawingsPointOverUtils.isPointOverRay(
                    line.getX1(), line.getY1(), line.getX1() - line.getX2(), line.getY1() - line.getY2(), mouseX, mouseY))
                || (getModel().getSecondPoint().isExtended() && DrawingsPointOverUtils.isPointOverRay(
                    line.getX2(), line.getY2(), line.getX2() - line.getX1(), line.getY2() - line.getY1(), mouseX, mouseY));
        }
    }

    @Override
    protected Component createStylePanel(DrawingsSettingsFactory<JComponent> factory) {
        M model = getModel();
        JPanel panel = new JPanel();
        // Stacks the line-style row and the point-settings row vertically with a 25 px gap.
        // Horizontal glue pushes each row's content to the left.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        Box linesBox = Box.createHorizontalBox();
        linesBox.add(factory.createLineStyleSettingsPanel(model.getLineStyle(), model));
        linesBox.add(Box.createHorizontalGlue());
        panel.add(linesBox);
        panel.add(Box.createVerticalStrut(25));
        Box pointsBox = Box.createHorizontalBox();
        pointsBox.add(factory.createDrawingPointSettingsPanel(
            model.getFirstPoint(), model.getSecondPoint(), hasMarkerStyleSettings(), hasPointExtendedSettings()));
        pointsBox.add(Box.createHorizontalGlue());
        panel.add(pointsBox);

        return panel;
    }

    /**
     * Hook passed to the point-settings panel. Subclasses return false to omit marker style
     * options.
     */
    protected boolean hasMarkerStyleSettings() {
        return true;
    }

    /**
     * Hook passed to the point-settings panel. Subclasses return false to omit the extend options.
     */
    protected boolean hasPointExtendedSettings() {
        return true;
    }

    @Override
    protected Component createCoordinatesPanel(DrawingsSettingsFactory<JComponent> factory) {
        M model = getModel();
        // Lists the two points as coordinates 1 and 2, in model order.
        return factory
            .<JComponent>createDrawingCoordinatesPanel()
            .point(model.getFirstPoint(), 1)
            .point(model.getSecondPoint(), 2)
            .view();
    }
}
