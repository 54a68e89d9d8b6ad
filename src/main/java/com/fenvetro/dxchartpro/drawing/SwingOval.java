/*
 * Lets the user view, drag and edit an oval that can be rotated and is set by three chart points.
 * The first and second points span a line through the centre, and the third point is drawn joined
 * to that centre and kept on a perpendicular to the line. Hit testing, dragging and painting each
 * recompute the pixel geometry from the model through OvalPainter.getOvalParameters: centre,
 * width, height, angle, and a raw and an adjusted third-point position. Moving either end of the
 * line rebuilds the third point at its old distance from the centre. Dragging the third handle
 * sets only that point, and dragging the body shifts all three points.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.base.OvalParameters;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartShape;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.impl.OvalPainter;
import com.fenvetro.dxchartpro.drawing.settings.SettingComponent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;
import com.fenvetro.dxchartpro.util.ChartMath;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingOval extends SwingTunableDrawing<OvalModel, OvalPainter> implements InternalActivatableDrawing<OvalModel> {

    public SwingOval(OvalModel model, DrawingMarkerPainter painter) {
        super(new OvalPainter(model, painter));
    }

    /**
     * Picks the grabbed part by testing startPoint against the initial handles in the order first,
     * second, third, with the third tested at its adjusted position. An end of the line takes the
     * snapped time and price and the third point is then rebuilt. The third handle is set
     * directly, and a drag anywhere else shifts all three points.
     */
    @Override
    public void dragByMouse(Point startPoint, Point endPoint, Point snapPoint, OvalModel initialModel, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        long newTime = timeAxisConverter.convertPixelsToTime(snapPoint.x);
        double newPrice = ChartConverter.convertPixelsToPrice(snapPoint.y, priceAxisConverter, referencePriceProvider);
        OvalParameters initialParameters = OvalPainter.getOvalParameters(initialModel, timeAxisConverter, priceAxisConverter, referencePriceProvider);

        if (isOverActivePoint(initialParameters.getX1(), initialParameters.getY1(), ACTIVE_POINT_SIZE, ChartMath.roundToInt(startPoint.getX()), ChartMath.roundToInt(startPoint.getY()))) {
            setPoint(0, newTime, newPrice);
            updateSecondaryAxis(initialModel, getModel(), timeAxisConverter, priceAxisConverter, referencePriceProvider);
        } else if (isOverActivePoint(initialParameters.getX2(), initialParameters.getY2(), ACTIVE_POINT_SIZE, ChartMath.roundToInt(startPoint.getX()), ChartMath.roundToInt(startPoint.getY()))) {
            setPoint(1, newTime, newPrice);
            updateSecondaryAxis(initialModel, getModel(), timeAxisConverter, priceAxisConverter, referencePriceProvider);
        } else if (isOverActivePoint(initialParameters.getX3Corrected(), initialParameters.getY3Corrected(), ACTIVE_POINT_SIZE, ChartMath.roundToInt(startPoint.getX()), ChartMath.roundToInt(startPoint.getY()))) {
            setPoint(2, newTime, newPrice);
        } else {
            shiftPoints(getModel(), initialModel, startPoint, endPoint, timeAxisConverter, priceAxisConverter, referencePriceProvider);
        }
    }

    /**
     * Puts the third point on the perpendicular to the current first-to-second line through its
     * midpoint. It keeps the distance the adjusted third point had from the initial centre and
     * stays on the same screen side. With ends (0,0) and (40,30), distance 10 and the point above:
     * centre (20,15), line length 50, dy = 40*10/50 = 8, so y = 7 and x = 20 + 8*30/40 = 26, which
     * is 10 from the centre and at right angles to the line.
     */
    private void updateSecondaryAxis(
        OvalModel initial, OvalModel current,
        TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider) {
        OvalParameters initialParameters = OvalPainter.getOvalParameters(initial, timeAxisConverter, priceAxisConverter, referencePriceProvider);
        int x1c = ChartConverter.convertTimeToPixels(current.getFirstPoint(), timeAxisConverter);
        int y1c = ChartConverter.convertPriceToPixels(current.getFirstPoint(), priceAxisConverter, referencePriceProvider);
        int x2c = ChartConverter.convertTimeToPixels(current.getSecondPoint(), timeAxisConverter);
        int y2c = ChartConverter.convertPriceToPixels(current.getSecondPoint(), priceAxisConverter, referencePriceProvider);
        // If either current end cannot be converted to pixels, the third point is left unchanged.
        if (!ChartConverter.isValidIntegers(x1c, y1c, x2c, y2c)) {
            return;
        }
        float l3ci = (float) Math.sqrt((initialParameters.getX3Corrected() - initialParameters.getXCenter()) * (initialParameters.getX3Corrected() - initialParameters.getXCenter())
            + (initialParameters.getY3Corrected() - initialParameters.getYCenter()) * (initialParameters.getY3Corrected() - initialParameters.getYCenter()));
        float xcc = (x1c + x2c) / 2.f;
        float ycc = (y1c + y2c) / 2.f;

        float y3u;
        float x3u;
        // A vertical line would divide by zero below; its perpendicular is horizontal, so the
        // point goes left of the centre if it was above before, and right otherwise.
        if (x2c == x1c) {
            y3u = ycc;
            x3u = initialParameters.getYCenter() > initialParameters.getY3Corrected() ? xcc - l3ci : xcc + l3ci;
        } else {
            float l12c = (float) Math.sqrt((x1c - x2c) * (x1c - x2c)
                + (y1c - y2c) * (y1c - y2c));
            // The perpendicular's vertical share of length l3ci equals the horizontal extent of
            // the line divided by its length.
            float dy = Math.abs(x2c - x1c) * l3ci * 1.f / l12c;
            y3u = initialParameters.getYCenter() > initialParameters.getY3Corrected() ? ycc - dy : ycc + dy;
            // A right angle to the line needs dx*ox + dy*oy = 0, which gives ox = -oy*dy/dx.
            x3u = xcc - (y3u - ycc) * (y2c - y1c) / (x2c - x1c);
        }
        // The pixel result is rounded and converted back to a time and a price for point index 2.
        setPoint(2, timeAxisConverter.convertPixelsToTime(Math.round(x3u)), ChartConverter.convertPixelsToPrice(Math.round(y3u), priceAxisConverter, referencePriceProvider));
    }

    /**
     * Adds the mouse offset since the drag began to the initial pixel positions, so each call sets
     * an absolute result. The third point moves from getX3/getY3, not from the adjusted
     * coordinates its handle is tested and drawn at.
     */
    private static void shiftPoints(OvalModel model, OvalModel initialModel, Point startPoint, Point endPoint, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        OvalParameters initialParameters = OvalPainter.getOvalParameters(initialModel, timeAxisConverter, priceAxisConverter, referencePriceProvider);
        int diffX = endPoint.x - startPoint.x;
        int diffY = endPoint.y - startPoint.y;
        model.getFirstPoint().setTime(timeAxisConverter.convertPixelsToTime(diffX + initialParameters.getX1()));
        model.getSecondPoint().setTime(timeAxisConverter.convertPixelsToTime(diffX + initialParameters.getX2()));
        model.getThirdPoint().setTime(timeAxisConverter.convertPixelsToTime(diffX + initialParameters.getX3()));
        model.getFirstPoint().setPrice(ChartConverter.convertPixelsToPrice(diffY + initialParameters.getY1(), priceAxisConverter, referencePriceProvider));
        model.getSecondPoint().setPrice(ChartConverter.convertPixelsToPrice(diffY + initialParameters.getY2(), priceAxisConverter, referencePriceProvider));
        model.getThirdPoint().setPrice(ChartConverter.convertPixelsToPrice(diffY + initialParameters.getY3(), priceAxisConverter, referencePriceProvider));
    }

    /**
     * Paints the highlight first. In the outline colour it then draws the oval, a line from the
     * centre to the adjusted third point and the line joining the first two points, and finally
     * the handles in the active colour. The outline colour is the model colour while settings are
     * open and the active colour otherwise. Each failed validity check skips every step after it.
     */
    @Override
    public void paintActive(ChartCanvas g, ChartData<?> data, DrawingInfo info) {
        PriceAxisConverter priceAxisConverter = info.getPriceAxisConverter();
        TimeAxisConverter timeAxisConverter = info.getTimeAxisConverter();
        OvalModel model = getModel();

        delegate.paintHighlight(g, data, info);

        OvalParameters parameters = OvalPainter.getOvalParameters(model, timeAxisConverter, priceAxisConverter, info.getReferencePriceProvider());

        LineStyle lineStyle = model.getLineStyle();
        int lineWidth = lineStyle.getWidth();
        g.setStroke(lineStyle.getLineStyle(), lineWidth);

        ChartColor activeColor = ChartColor.valueOf(ColorType.ACTIVE_DRAWING);
        ChartShape ovalShape = OvalPainter.getOval(g, parameters);
        g.setColor(info.isSettingsOpened() ? model.getColor() : activeColor);
        g.draw(ovalShape);
        g.drawLine(parameters.getXCenter(), parameters.getYCenter(), parameters.getX3Corrected(), parameters.getY3Corrected());
        if (!ChartConverter.isValidIntegers(parameters.getX1(), parameters.getY1(), parameters.getX2(), parameters.getY2())) {
            return;
        }
        g.drawLine(parameters.getX1(), parameters.getY1(), parameters.getX2(), parameters.getY2());
        g.setColor(activeColor);
        if (!ChartConverter.isValidIntegers(parameters.getX1(), parameters.getY1())) {
            return;
        }
        drawActivePoint(g, parameters.getX1(), parameters.getY1(), ACTIVE_POINT_SIZE);
        if (!ChartConverter.isValidIntegers(parameters.getX2(), parameters.getY2())) {
            return;
        }
        drawActivePoint(g, parameters.getX2(), parameters.getY2(), ACTIVE_POINT_SIZE);
        if (!ChartConverter.isValidIntegers(parameters.getX3(), parameters.getY3())) {
            return;
        }
        drawActivePoint(g, parameters.getX3Corrected(), parameters.getY3Corrected(), ACTIVE_POINT_SIZE);
    }

    /**
     * Same column layout as the inscribed oval: line style on top, the background setting 20
     * pixels below it, and stylePanel itself returned.
     */
    @Override
    protected Component createStylePanel(DrawingsSettingsFactory<JComponent> settingsFactory) {
        OvalModel model = getModel();
        Container stylePanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        c.gridx = 0;
        stylePanel.add(settingsFactory.createLineStyleSettingsPanel(model.getLineStyle(), model), c);

        c.insets.top = 20;
        SettingComponent<JComponent> backgroundSettings = settingsFactory.createBackgroundSetting(model.getHighlighter());
        stylePanel.add(backgroundSettings.getView(), c);
        Container styleContainerPanel = new JPanel(new GridLayout());
        styleContainerPanel.add(stylePanel);
        return stylePanel;
    }

    /**
     * Three rows numbered 1 to 3, passing the model's own point objects.
     */
    @Override
    protected Component createCoordinatesPanel(DrawingsSettingsFactory<JComponent> settingsFactory) {
        OvalModel model = getModel();
        return settingsFactory.createDrawingCoordinatesPanel()
                .point(model.getFirstPoint(), 1)
                .point(model.getSecondPoint(), 2)
                .point(model.getThirdPoint(), 3)
                .view();
    }

    /**
     * Handles are tested first, with the third at its adjusted position. Otherwise the point must
     * lie inside the oval grown by 10 pixels in width and height. With the highlighter enabled the
     * whole inside counts; without it the point must also lie outside the oval shrunk by the same
     * amount, which leaves a band around the outline.
     */
    @Override
    public boolean isPointOver(int x, int y, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        OvalParameters p = OvalPainter.getOvalParameters(getModel(), timeAxisConverter, priceAxisConverter, referencePriceProvider);

        if (isOverActivePoint(p.getX1(), p.getY1(), ACTIVE_POINT_SIZE, x, y)) {
            return true;
        }
        if (isOverActivePoint(p.getX2(), p.getY2(), ACTIVE_POINT_SIZE, x, y)) {
            return true;
        }
        if (isOverActivePoint(p.getX3Corrected(), p.getY3Corrected(), ACTIVE_POINT_SIZE, x, y)) {
            return true;
        }
        double width = p.getWidth();
        double height = p.getHeight();
        // The ellipse is centred on the origin, so scaling resizes it about its own centre before
        // it is rotated and moved to the oval's centre.
        Shape standard = new Ellipse2D.Double(-width / 2., -height / 2., width, height);
        AffineTransform toOuter = AffineTransform.getTranslateInstance(p.getXCenter(), p.getYCenter());
        toOuter.rotate(p.getAngle());
        // The scale acts on the shape first, then the rotation, then the translation; width 100
        // gives a factor of 1.1 and an outer width of 110, reaching 5 pixels past each side.
        toOuter.scale(1. + 10. / width, 1. + 10. / height);
        Shape outer = toOuter.createTransformedShape(standard);
        if (!outer.contains(x,y)) {
            return false;
        }
        if (getModel().getHighlighter().isEnabled()) {
            return true;
        }
        AffineTransform toInner = AffineTransform.getTranslateInstance(p.getXCenter(), p.getYCenter());
        toInner.rotate(p.getAngle());
        // Width 100 gives a factor of 0.9 and an inner width of 90, so along that axis the band
        // runs from half-width 45 to 55 and is 10 pixels thick across the outline.
        toInner.scale(1. - 10. / width, 1. - 10. / height);
        Shape inner = toInner.createTransformedShape(standard);
        return !inner.contains(x,y);
    }

    @Override
    public Icon getIcon() {
        return DrawingToolCombo.OVAL;
    }
}
