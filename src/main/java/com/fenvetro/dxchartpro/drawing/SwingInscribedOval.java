/*
 * Lets the user view, drag and edit an oval fitted inside the rectangle spanned by two chart
 * points, each held as a time and a price. Each geometric method first converts both points to
 * pixels through the time and price axis converters, and gives up or falls back when a point
 * cannot be converted. The rectangle always comes from InscribedOvalPainter.getBoundingRectangle,
 * so the selected-state outline and the reported top and bottom borders share one shape. Besides
 * the painter handed to the superclass, this class adds hit testing, dragging, the selected look
 * and two settings panels.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartRectangle;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.impl.InscribedOvalPainter;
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

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingInscribedOval extends SwingTunableDrawing<InscribedOvalModel, InscribedOvalPainter> implements InternalActivatableDrawing<InscribedOvalModel> {

    public SwingInscribedOval(InscribedOvalModel model, DrawingMarkerPainter painter) {
        super(new InscribedOvalPainter(model, painter));
    }

    /**
     * Applies one drag step. Handle hits are tested with startPoint against the initial model's
     * handles, so the part grabbed when the drag began stays grabbed as the mouse moves. A grabbed
     * handle jumps to the snapped time and price. A drag elsewhere moves both points by the raw,
     * unsnapped mouse offset. When both handles overlap, the first point wins because it is tested
     * first.
     */
    @Override
    public void dragByMouse(Point startPoint, Point endPoint, Point snapPoint, InscribedOvalModel initialModel, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        long newTime = ChartConverter.convertPixelsToTime(snapPoint.x, timeAxisConverter);
        double newPrice = ChartConverter.convertPixelsToPrice(snapPoint.y, priceAxisConverter, referencePriceProvider);
        int iX1 = ChartConverter.convertTimeToPixels(initialModel.getFirstPoint(), timeAxisConverter);
        int iY1 = ChartConverter.convertPriceToPixels(initialModel.getFirstPoint(), priceAxisConverter, referencePriceProvider);
        int iX2 = ChartConverter.convertTimeToPixels(initialModel.getSecondPoint(), timeAxisConverter);
        int iY2 = ChartConverter.convertPriceToPixels(initialModel.getSecondPoint(), priceAxisConverter, referencePriceProvider);
        // If any initial point falls outside the convertible pixel range, the drag is ignored and
        // the model keeps its values.
        if (!ChartConverter.isValidIntegers(iX1, iY1, iX2, iY2)) {
            return;
        }
        if (isOverActivePoint(iX1, iY1, ACTIVE_POINT_SIZE, ChartMath.roundToInt(startPoint.getX()), ChartMath.roundToInt(startPoint.getY()))) {
            setPoint(0, newTime, newPrice);
        } else if (isOverActivePoint(iX2, iY2, ACTIVE_POINT_SIZE, ChartMath.roundToInt(startPoint.getX()), ChartMath.roundToInt(startPoint.getY()))) {
            setPoint(1, newTime, newPrice);
        } else {
            // The offset is the total movement since the drag began and is added to the initial
            // pixel positions, so repeated calls replace the result rather than add to it; start
            // (100,50) and end (110,45) give (10,-5), moving a first point at pixel (200,80) to
            // (210,75).
            int diffX = endPoint.x - startPoint.x;
            int diffY = endPoint.y - startPoint.y;
            getModel().getFirstPoint().setTime(ChartConverter.convertPixelsToTime(iX1 + diffX, timeAxisConverter));
            getModel().getSecondPoint().setTime(ChartConverter.convertPixelsToTime(iX2 + diffX, timeAxisConverter));
            getModel().getFirstPoint().setPrice(ChartConverter.convertPixelsToPrice(iY1 + diffY, priceAxisConverter, referencePriceProvider));
            getModel().getSecondPoint().setPrice(ChartConverter.convertPixelsToPrice(iY2 + diffY, priceAxisConverter, referencePriceProvider));
        }
    }

    /**
     * Paints the highlight first so the outline lies on top, then the oval with its bounding
     * rectangle, then a handle at each point. The outline uses the model colour while settings are
     * open and the active colour otherwise; the handles always use the active colour.
     */
    @Override
    public void paintActive(ChartCanvas g, ChartData<?> data, DrawingInfo info) {
        TimeAxisConverter timeAxisConverter = info.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = info.getPriceAxisConverter();
        InscribedOvalModel model = getModel();
        delegate.paintHighlight(g, data, info);
        DrawingPoint p1 = model.getFirstPoint();
        int x1 = ChartConverter.convertTimeToPixels(p1, timeAxisConverter);
        int y1 = ChartConverter.convertPriceToPixels(p1, priceAxisConverter, info.getReferencePriceProvider());
        if (!ChartConverter.isValidIntegers(x1, y1)) {
            return;
        }
        DrawingPoint p2 = model.getSecondPoint();
        int x2 = ChartConverter.convertTimeToPixels(p2, timeAxisConverter);
        int y2 = ChartConverter.convertPriceToPixels(p2, priceAxisConverter, info.getReferencePriceProvider());
        // With only the first point convertible, just its handle is drawn and no shape.
        if (!ChartConverter.isValidIntegers(x2, y2)) {
            drawActivePoint(g, x1, y1, ACTIVE_POINT_SIZE);
            return;
        }

        // The same helper backs getBoundingRectangle below, so this outline matches the borders
        // reported to the chart.
        ChartRectangle bounds = InscribedOvalPainter.getBoundingRectangle(x1, y1, x2, y2);

        ChartColor activeColor = ChartColor.valueOf(ColorType.ACTIVE_DRAWING);
        LineStyle lineStyle = model.getLineStyle();
        int width = lineStyle.getWidth();
        g.setStroke(lineStyle.getLineStyle(), width);
        g.setColor(info.isSettingsOpened() ? model.getColor() : activeColor);
        g.drawOval(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());

        g.drawRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());

        g.setColor(activeColor);
        drawActivePoint(g, x1, y1, ACTIVE_POINT_SIZE);
        drawActivePoint(g, x2, y2, ACTIVE_POINT_SIZE);
    }

    /**
     * Stacks the line-style panel and the background setting in one column, anchored top-left, and
     * returns stylePanel itself.
     */
    @Override
    protected Component createStylePanel(DrawingsSettingsFactory<JComponent> settingsFactory) {
        InscribedOvalModel model = getModel();
        Container stylePanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        c.gridx = 0;
        stylePanel.add(settingsFactory.createLineStyleSettingsPanel(model.getLineStyle(), model), c);

        // The constraints object is reused, so this 20-pixel top gap applies to the background row
        // and to any row added after it.
        c.insets.top = 20;
        SettingComponent<JComponent> backgroundSettings = settingsFactory.createBackgroundSetting(model.getHighlighter());
        stylePanel.add(backgroundSettings.getView(), c);
        Container styleContainerPanel = new JPanel(new GridLayout());
        styleContainerPanel.add(stylePanel);
        return stylePanel;
    }

    /**
     * Passes the model's own two point objects in order, numbered 1 and 2.
     */
    @Override
    protected Component createCoordinatesPanel(DrawingsSettingsFactory<JComponent> settingsFactory) {
        InscribedOvalModel model = getModel();
        return settingsFactory.createDrawingCoordinatesPanel()
                .point(model.getFirstPoint(), 1)
                .point(model.getSecondPoint(), 2)
                .view();
    }

    /**
     * Returns false when any point cannot be converted, and true over either handle. Otherwise it
     * defers to the shared inscribed-oval test, using the two corner points in pixels.
     */
    @Override
    public boolean isPointOver(int x, int y, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        int iX1 = ChartConverter.convertTimeToPixels(getModel().getFirstPoint(), timeAxisConverter);
        int iY1 = ChartConverter.convertPriceToPixels(getModel().getFirstPoint(), priceAxisConverter, referencePriceProvider);
        int iX2 = ChartConverter.convertTimeToPixels(getModel().getSecondPoint(), timeAxisConverter);
        int iY2 = ChartConverter.convertPriceToPixels(getModel().getSecondPoint(), priceAxisConverter, referencePriceProvider);
        if (!ChartConverter.isValidIntegers(iX1, iY1, iX2, iY2)) {
            return false;
        }
        if (isOverActivePoint(iX1, iY1, ACTIVE_POINT_SIZE, x, y)) {
            return true;
        }
        if (isOverActivePoint(iX2, iY2, ACTIVE_POINT_SIZE, x, y)) {
            return true;
        }
        return DrawingsPointOverUtils.isPointOverInscribedOval(x, y, iX1, iY1, iX2, iY2);
    }

    @Override
    public Icon getIcon() {
        return DrawingToolCombo.INSCRIBED_OVAL;
    }

    /**
     * Top edge in pixels of the oval's bounding rectangle; when either point cannot be converted,
     * the superclass value is used instead.
     */
    @Override
    public double getTopBorder(TimeAxisConverter timeAxis, PriceAxisConverter priceAxis, ReferencePriceProvider referencePriceProvider) {
        ChartRectangle bounds = getBoundingRectangle(timeAxis, priceAxis, referencePriceProvider);
        if (bounds == null) {
            return super.getTopBorder(timeAxis, priceAxis, referencePriceProvider);
        }
        return bounds.getY();
    }

    /**
     * The bottom edge is top plus height, so y 40 with height 60 gives 100; the fallback is the
     * same as in getTopBorder.
     */
    @Override
    public double getBottomBorder(TimeAxisConverter timeAxis, PriceAxisConverter priceAxis, ReferencePriceProvider referencePriceProvider) {
        ChartRectangle bounds = getBoundingRectangle(timeAxis, priceAxis, referencePriceProvider);
        if (bounds == null) {
            return super.getBottomBorder(timeAxis, priceAxis, referencePriceProvider);
        }
        return bounds.getY() + bounds.getHeight();
    }

    /**
     * Returns null when either point fails the pixel validity check; both border methods take null
     * as the cue to use the superclass value.
     */
    private ChartRectangle getBoundingRectangle(TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        BaseTwoPointsLineModel model = getModel();

        DrawingPoint p1 = model.getFirstPoint();
        int x1 = ChartConverter.convertTimeToPixels(p1, timeAxisConverter);
        int y1 = ChartConverter.convertPriceToPixels(p1, priceAxisConverter, referencePriceProvider);
        if (!ChartConverter.isValidIntegers(x1, y1)) {
            return null;
        }

        DrawingPoint p2 = model.getSecondPoint();
        int x2 = ChartConverter.convertTimeToPixels(p2, timeAxisConverter);
        int y2 = ChartConverter.convertPriceToPixels(p2, priceAxisConverter, referencePriceProvider);
        if (!ChartConverter.isValidIntegers(x2, y2)) {
            return null;
        }

        return InscribedOvalPainter.getBoundingRectangle(x1, y1, x2, y2);
    }
}
