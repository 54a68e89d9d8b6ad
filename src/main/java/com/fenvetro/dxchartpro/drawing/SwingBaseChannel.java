/*
 * Wraps a two-line channel painter for Swing. The painter (the delegate) computes the first and
 * second chart lines from the model. This class adds active painting, hit-testing, mouse dragging,
 * settings panels and vertical bounds on top of those lines. The model holds two DrawingPoints and
 * a height in price units. Dragging decides which of three handles moved: the first point, the
 * second point, or a height handle placed at the second point's time and price plus height. A new
 * drawing type only needs a model and a BaseChannelPainter subclass, as SwingChannel and
 * SwingDisjointAngle show.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.impl.BaseChannelPainter;
import com.fenvetro.dxchartpro.drawing.impl.BaseExtendedLinePainter;
import com.fenvetro.dxchartpro.drawing.impl.CommonPainterUtils;
import com.fenvetro.dxchartpro.drawing.settings.SettingComponent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.ui.DrawingMessageBundle;
import com.fenvetro.dxchartpro.util.ChartConverter;
import com.fenvetro.dxchartpro.util.ChartMath;

import java.awt.Component;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Point2D;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public abstract class SwingBaseChannel<M extends BaseChannelModel, P extends BaseChannelPainter<M, P>> extends
    SwingTunableDrawing<M, P> implements InternalActivatableDrawing<M> {

    /**
     * Set once by the subclass constructor and returned as-is by getIcon.
     */
    private final Icon icon;

    protected SwingBaseChannel(P delegate, Icon icon) {
        super(delegate);
        this.icon = icon;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Override
    public void paintActive(ChartCanvas g, ChartData<?> chartData, DrawingInfo info) {
        PriceAxisConverter priceAxisConverter = info.getPriceAxisConverter();
        TimeAxisConverter timeAxisConverter = info.getTimeAxisConverter();
        M model = getModel();
        if (model.getHighlight().isEnabled()) {
            delegate.paintHighlight(g, model, timeAxisConverter, priceAxisConverter, info.getReferencePriceProvider());
        }

        ChartLine line = delegate.getFirstLine(model, timeAxisConverter, priceAxisConverter, info.getReferencePriceProvider());
        if (!line.isValid()) {
            return;
        }
        LineStyle lineStyle = model.getLineStyle();
        int lineWidth = lineStyle.getWidth();
        ChartColor activeColor = ChartColor.valueOf(ColorType.ACTIVE_DRAWING);
        g.setStroke(lineStyle.getLineStyle(), lineWidth);
        // While the settings dialog is open, the line shows the model's own colour so edits are
        // visible. Otherwise it uses the shared active-drawing colour.
        g.setColor(info.isSettingsOpened() ? model.getColor() : activeColor);
        // The extension uses the canvas width and height as limits. If the extended line is
        // invalid, the plain segment is drawn instead.
        ChartLine extendedLine = BaseExtendedLinePainter.getExtendedLine(line, model.getFirstPoint(), model.getSecondPoint(), g.getWidth(), g.getHeight());
        CommonPainterUtils.drawLine(g, extendedLine.isValid() ? extendedLine : line);

        // Handle side grows with the stroke. For example, a width of 2 gives 4 + 2*2 = 8 pixel
        // squares.
        int activePointSize = 4 + 2 * lineWidth;
        g.setColor(activeColor);
        drawActivePoint(g, (int) line.getX1(), (int) line.getY1(), activePointSize);
        drawActivePoint(g, (int) line.getX2(), (int) line.getY2(), activePointSize);

        String dateTimePattern = HostSpecificationReference.getSpecification().getDateTimePatterProvider().getDateTimePattern();
        // The description label is placed along the first line and offset by the stroke width.
        CommonPainterUtils.paintText(g, line, getDescription(true, info.getPriceFormatter(), dateTimePattern), lineWidth);

        line = delegate.getSecondLine(model, timeAxisConverter, priceAxisConverter, info.getReferencePriceProvider());
        if (!line.isValid()) {
            return;
        }
        g.setColor(info.isSettingsOpened() ? model.getColor() : activeColor);
        extendedLine = BaseExtendedLinePainter.getExtendedLine(line, model.getFirstPoint(), model.getSecondPoint(), g.getWidth(), g.getHeight());
        CommonPainterUtils.drawLine(g, extendedLine.isValid() ? extendedLine : line);
        g.setColor(activeColor);
        // Only the second line's far end gets a handle, which makes three grab points in all,
        // alongside the two on the first line.
        drawActivePoint(g, (int) line.getX2(), (int) line.getY2(), activePointSize);
    }

    @Override
    protected Component createStylePanel(DrawingsSettingsFactory<JComponent> factory) {
        M drawingModel = getModel();

        JPanel res = new JPanel();
        res.setLayout(new BoxLayout(res, BoxLayout.Y_AXIS));
        Box box = Box.createHorizontalBox();
        box.add(factory.createLineStyleSettingsPanel(drawingModel.getLineStyle(), drawingModel));
        box.add(Box.createHorizontalGlue());
        res.add(box);

        res.add(Box.createVerticalStrut(15));
        SettingComponent<JComponent> backgroundSettings = factory.createBackgroundSetting(drawingModel.getHighlight());
        res.add(backgroundSettings.getView());

        res.add(Box.createVerticalStrut(17));
        box = Box.createHorizontalBox();
        box.add(factory.createDrawingPointSettingsPanel(drawingModel.getFirstPoint(), drawingModel.getSecondPoint(), hasMarkerStyleSettings(), hasPointExtendedSettings()));
        box.add(Box.createHorizontalGlue());
        res.add(box);

        return res;
    }

    /**
     * Subclasses return true to show marker style options in the point settings row. By default
     * they are hidden.
     */
    protected boolean hasMarkerStyleSettings() {
        return false;
    }

    /**
     * Extension options for the points are shown unless a subclass returns false.
     */
    protected boolean hasPointExtendedSettings() {
        return true;
    }

    @Override
    protected Component createCoordinatesPanel(DrawingsSettingsFactory<JComponent> factory) {
        M drawingModel = getModel();
        JSpinner height = factory.createPriceSpinner(drawingModel.getHeight());
        // The cast relies on the factory building the spinner over a SpinnerNumberModel. Any other
        // model type would throw ClassCastException here.
        SpinnerNumberModel spinnerModel = (SpinnerNumberModel) height.getModel();
        height.addChangeListener(e -> drawingModel.setHeight(spinnerModel.getNumber().doubleValue()));
        drawingModel.addModelListener(TunableDrawingHelper.createDrawingModelChangeListener(() -> height.setValue(drawingModel.getHeight())));

        return factory.
            createDrawingCoordinatesPanel().
            point(drawingModel.getFirstPoint(), 1).
            point(drawingModel.getSecondPoint(), 2).
            custom(factory.createCustomSetting(height), L10N.getMessage(DrawingMessageBundle.AREA_HEIGHT)).
            view();
    }

    @Override
    public boolean isPointOver(int x, int y, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider) {
        M model = delegate.getModel();
        ChartLine first = delegate.getFirstLine(model, timeAxisConverter, priceAxisConverter, referencePriceProvider);
        if (!first.isValid()) {
            return false;
        }
        ChartLine second = delegate.getSecondLine(model, timeAxisConverter, priceAxisConverter, referencePriceProvider);
        if (!second.isValid()) {
            return false;
        }
        boolean leftExtended = model.isExtendedLeft();
        boolean rightExtended = model.isExtendedRight();

        // Both lines are normalized before the tests, so the channel and polygon checks see
        // consistently ordered endpoints.
        first = first.normalize();
        second = second.normalize();

        return model.getHighlight().isEnabled() && (ChartMath.isPointOverChannel(x, y, first, second, leftExtended, rightExtended) ||
            DrawingsPointOverUtils.isPointOverPolygons(x, y, createBoundedPolygons(first, second, 5))) ||
            (leftExtended && DrawingsPointOverUtils.isPointOverRay(first.getX1(), first.getY1(),
                first.getX1() - first.getX2(), first.getY1() - first.getY2(), x, y)) || DrawingsPointOverUtils.isPointOverLine(x, y, first) ||
            (rightExtended && DrawingsPointOverUtils.isPointOverRay(second, x, y)) || DrawingsPointOverUtils.isPointOverLine(x, y, second);
    }

    @Override
    public void dragByMouse(Point originalEvent, Point e, Point newE, M initialObject, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider) {
        long newTime = ChartConverter.convertPixelsToTime(newE.x, timeAxisConverter);
        double newPrice = ChartConverter.convertPixelsToPrice(newE.y, priceAxisConverter, referencePriceProvider);
        M model = getModel();
        DrawingPoint secondPoint = model.getSecondPoint();
        DrawingPoint firstPoint = model.getFirstPoint();
        Point2D firstP = SwingCommonPainterUtils.toPoint(initialObject.getFirstPoint(), timeAxisConverter, priceAxisConverter, referencePriceProvider);
        Point2D secondP = SwingCommonPainterUtils.toPoint(initialObject.getSecondPoint(), timeAxisConverter, priceAxisConverter, referencePriceProvider);
        Point2D additionalP = SwingCommonPainterUtils.toPoint(initialObject.getSecondPoint().getTime(), initialObject.getSecondPoint().getPrice() + initialObject.getHeight(),
            timeAxisConverter, priceAxisConverter, referencePriceProvider);
        if (originalEvent.distance(firstP) < 5) {
            firstPoint.setPrice(newPrice);
            firstPoint.setTime(newTime);
        } else {
            double second = originalEvent.distance(secondP);
            double anotherSecond = originalEvent.distance(additionalP);
            // When both handles lie within 5 pixels, the farther one is pushed to exactly 5, which
            // fails the "< 5" tests below. For example, distances 2 and 3 turn the 3 into 5, so
            // the second point moves.
            if (Double.compare(second, 5) < 0 && Double.compare(anotherSecond, 5) < 0) {
                if (Double.compare(second, anotherSecond) < 0) {
                    anotherSecond = 5;
                } else {
                    second = 5;
                }
            }
            if (Double.compare(second, 5) < 0) {
                secondPoint.setTime(newTime);
                secondPoint.setPrice(newPrice);
            } else if (Double.compare(anotherSecond, 5) < 0) {
                // Height is measured from the initial second point's price. For example, an
                // initial price of 100 and a cursor at 104.5 give a height of 4.5.
                model.setHeight(newPrice - initialObject.getSecondPoint().getPrice());
            } else {
                // Not near any handle, so the whole drawing is translated, based on the pixel line
                // of its initial state.
                ChartLine chartLine = delegate.getFirstLine(initialObject, timeAxisConverter, priceAxisConverter, referencePriceProvider);
                SwingCommonPainterUtils.dragByMouse(originalEvent, e, chartLine, firstPoint, secondPoint, timeAxisConverter, priceAxisConverter, referencePriceProvider);
            }
        }
    }

    /**
     * Builds the hover area around the two lines, widened by offset pixels. Crossing segments are
     * split at their intersection into two quadrilaterals, because a single four-corner polygon
     * between them would twist.
     */
    private static Polygon[] createBoundedPolygons(ChartLine first, ChartLine second, int offset) {
        if (!DrawingsPointOverUtils.isLineSegmentsIntersects(first, second)) {
            return createNoIntersectionBoundPolygons(first, second, offset);
        }

        double x1 = first.getX1();
        double y1 = first.getY1();
        double x2 = first.getX2();
        double y2 = first.getY2();
        double x3 = second.getX1();
        double y3 = second.getY1();
        double x4 = second.getX2();
        double y4 = second.getY2();
        // This is the determinant of the two direction vectors. It is zero only for parallel
        // lines, which have no single crossing point, so those fall back to one polygon.
        double denominator = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        if (Double.compare(0.0, denominator) == 0) {
            return createNoIntersectionBoundPolygons(first, second, offset);
        }
        // intersection point of the two lines; the area is split into two polygons there
        double x1y2sub = x1 * y2 - y1 * x2;
        double x3y4sub = x3 * y4 - y3 * x4;
        // Example: first (0,0)-(10,10) and second (0,10)-(10,0) give a denominator of -200,
        // x1y2sub = 0 and x3y4sub = -100. That yields an intersection at (5,5).
        double intersectX = (x1y2sub * (x3 - x4) - (x1 - x2) * x3y4sub) / denominator;
        double intersectY = (x1y2sub * (y3 - y4) - (y1 - y2) * x3y4sub) / denominator;

        ChartLine firstAdditional = new ChartLine(x1, y1, intersectX, intersectY);
        ChartLine secondAdditional = new ChartLine(x2, y2, intersectX, intersectY);
        ChartLine thirdAdditional = new ChartLine(x3, y3, intersectX, intersectY);
        ChartLine forthAdditional = new ChartLine(x4, y4, intersectX, intersectY);

        // Each half pairs one end of each line with the intersection point. Each call always
        // returns exactly one polygon, so index 0 is taken.
        Polygon first1 = createNoIntersectionBoundPolygons(firstAdditional, thirdAdditional, offset)[0];
        Polygon second2 = createNoIntersectionBoundPolygons(secondAdditional, forthAdditional, offset)[0];
        return new Polygon[] { first1, second2 };
    }

    /**
     * Builds one quadrilateral in the order first start, first end, second end, second start, so
     * the corners run around the area. Each corner is pushed outward: along x by the sign of each
     * line's own direction, and along y by which line lies lower.
     */
    private static Polygon[] createNoIntersectionBoundPolygons(ChartLine first, ChartLine second, int offset) {
        double x1 = first.getX1();
        double y1 = first.getY1();
        double x2 = first.getX2();
        double y2 = first.getY2();
        double x3 = second.getX1();
        double y3 = second.getY1();
        double x4 = second.getX2();
        double y4 = second.getY2();
        double dX = (double) offset * Double.compare(x1, x2);
        double dX3 = (double) offset * Double.compare(x3, x4);
        // Example with offset 5, first (0,0)-(10,0) and second (0,20)-(10,20): dX = -5 and dY =
        // -5, which gives corners (-5,-5), (15,-5), (15,25), (-5,25).
        double dY = (double) offset * Double.compare(y1, y3);
        Polygon polygon = new Polygon();
        polygon.addPoint(ChartMath.roundToInt(x1 + dX), ChartMath.roundToInt(y1 + dY));
        polygon.addPoint(ChartMath.roundToInt(x2 - dX), ChartMath.roundToInt(y2 + dY));
        polygon.addPoint(ChartMath.roundToInt(x4 - dX3), ChartMath.roundToInt(y4 - dY));
        polygon.addPoint(ChartMath.roundToInt(x3 + dX3), ChartMath.roundToInt(y3 - dY));
        return new Polygon[] { polygon };
    }

    @Override
    public double getTopBorder(TimeAxisConverter timeAxis, PriceAxisConverter priceAxis, ReferencePriceProvider referencePriceProvider) {
        ChartLine first = delegate.getFirstLine(getModel(), timeAxis, priceAxis, referencePriceProvider);
        ChartLine second = delegate.getSecondLine(getModel(), timeAxis, priceAxis, referencePriceProvider);
        if (!second.isValid()) {
            return super.getTopBorder(timeAxis, priceAxis, referencePriceProvider);
        }
        return Math.min(Math.min(first.getY1(), first.getY2()), Math.min(second.getY1(), second.getY2()));
    }

    @Override
    public double getBottomBorder(TimeAxisConverter timeAxis, PriceAxisConverter priceAxis, ReferencePriceProvider referencePriceProvider) {
        ChartLine first = delegate.getFirstLine(getModel(), timeAxis, priceAxis, referencePriceProvider);
        ChartLine second = delegate.getSecondLine(getModel(), timeAxis, priceAxis, referencePriceProvider);
        if (!second.isValid()) {
            return super.getBottomBorder(timeAxis, priceAxis, referencePriceProvider);
        }
        return Math.max(Math.max(first.getY1(), first.getY2()), Math.max(second.getY1(), second.getY2()));
    }
}
