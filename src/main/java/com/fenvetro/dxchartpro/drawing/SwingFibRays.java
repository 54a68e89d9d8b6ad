/*
 * Swing version of a Fibonacci rays drawing. It builds the style and coordinate settings panels
 * bound to a FibRaysModel, moves the two anchor points during mouse drags, paints the selected
 * state and hit-tests the pointer. Painting and hit-testing share geometry from FibRaysPainter: a
 * chart line through the two model points, and a level for each enabled segment at a given x, so
 * the rays fan out from the line's near first end. Drags read pixel positions from an initial
 * model snapshot and write the new times and prices into the live model returned by getModel().
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartRectangle;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.impl.DrawingPaintersMessageBundle;
import com.fenvetro.dxchartpro.drawing.impl.FibRaysPainter;
import com.fenvetro.dxchartpro.drawing.settings.SettingComponent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.swing.SwingShape;
import com.fenvetro.dxchartpro.util.ChartConverter;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Polygon;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SwingFibRays extends SwingTunableDrawing<FibRaysModel, FibRaysPainter>
    implements InternalActivatableDrawing<FibRaysModel> {

    /**
     * Rays use this color while the settings dialog is closed, and coefficient labels always use
     * it.
     */
    private static final ChartColor ACTIVE_COLOR = ChartColor.valueOf(ColorType.ACTIVE_DRAWING);

    public SwingFibRays(FibRaysModel model, DrawingMarkerPainter painter) {
        super(new FibRaysPainter(model, painter));
    }

    @Override
    protected Component createStylePanel(DrawingsSettingsFactory<JComponent> settingsFactory) {
        FibRaysModel model = getModel();

        Container stylePanel = new JPanel();
        // A vertical BoxLayout stacks the line-style row, the background setting and the
        // coefficients toggle, separated by 5 px and 17 px struts.
        stylePanel.setLayout(new BoxLayout(stylePanel, BoxLayout.Y_AXIS));

        Box lineStyleBox = Box.createHorizontalBox();
        // The segments panel gets the model's main line style, its segment list, the model itself
        // and the fixed bounds -1000 and 1000 as given.
        lineStyleBox.add(settingsFactory.createSegmentsLineStyleSettingsPanel(
            L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_MAIN_LINE),
            model.getLineStyle(), model.getSegments(), model, -1000, 1000));
        // Glue after the panel keeps the row left-aligned when the dialog is wider than the panel.
        lineStyleBox.add(Box.createHorizontalGlue());
        stylePanel.add(lineStyleBox);

        stylePanel.add(Box.createVerticalStrut(5));

        final SettingComponent<JComponent> backgroundSettings = settingsFactory.createBackgroundSetting(model.getBackground());
        stylePanel.add(backgroundSettings.getView());

        stylePanel.add(Box.createVerticalStrut(17));

        stylePanel.add(createCoefficientsSetting(settingsFactory));

        return stylePanel;
    }

    @Override
    protected Component createCoordinatesPanel(DrawingsSettingsFactory<JComponent> settingsFactory) {
        FibRaysModel model = getModel();
        // Two coordinate editors, numbered 1 and 2, are bound to the model's first and second
        // points.
        return settingsFactory.createDrawingCoordinatesPanel()
            .point(model.getFirstPoint(), 1)
            .point(model.getSecondPoint(), 2)
            .view();
    }

    private Component createCoefficientsSetting(DrawingsSettingsFactory<JComponent> settingsFactory) {
        FibRaysModel model = getModel();
        // The toggle is bound both ways: the action listener writes the button's state into the
        // model, and the model listener copies the model's state back, so changes made elsewhere
        // appear here; setSelected fires no action event, so the two listeners do not loop.
        final AbstractButton coefficientsCheckBox = settingsFactory.createToggleableButton();
        coefficientsCheckBox.setSelected(model.getCoefficientsVisible().isEnabled());
        coefficientsCheckBox.addActionListener(e ->
            model.getCoefficientsVisible().setEnabled(coefficientsCheckBox.isSelected()));
        model.addModelListener(TunableDrawingHelper.createDrawingModelChangeListener(() ->
            coefficientsCheckBox.setSelected(model.getCoefficientsVisible().isEnabled())
        ));

        JComponent settingPanel = new JPanel();
        // A left FlowLayout with zero gaps places the toggle right next to its label, with a 15 px
        // strut after them.
        settingPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        settingPanel.setBorder(BorderFactory.createEmptyBorder());
        settingPanel.add(coefficientsCheckBox);
        settingPanel.add(new JLabel(L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_RAYS_COEFFICIENTS_VISIBLE)));
        settingPanel.add(Box.createHorizontalStrut(15));
        return settingPanel;
    }

    @Override
    public void dragByMouse(Point startPoint, Point endPoint, Point snapPoint,
        FibRaysModel initialModel,
        TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider) {

        // The snapped pointer position becomes the new time and price, but these are used only
        // when one anchor is dragged on its own.
        long newTime = ChartConverter.convertPixelsToTime(snapPoint.x, timeAxisConverter);
        double newPrice = ChartConverter.convertPixelsToPrice(snapPoint.y, priceAxisConverter,
            referencePriceProvider);

        DrawingPoint point1 = initialModel.getFirstPoint();
        DrawingPoint point2 = initialModel.getSecondPoint();
        // Anchor pixels come from initialModel, the state at drag start, so each drag event is
        // computed from the start position and offsets never add up.
        int x1 = ChartConverter.convertTimeToPixels(point1.getTime(), timeAxisConverter);
        int y1 = ChartConverter.convertPriceToPixels(point1.getPrice(), priceAxisConverter,
            referencePriceProvider);
        int x2 = ChartConverter.convertTimeToPixels(point2.getTime(), timeAxisConverter);
        int y2 = ChartConverter.convertPriceToPixels(point2.getPrice(), priceAxisConverter,
            referencePriceProvider);

        // If any anchor pixel is not a valid integer, the drag event is ignored.
        if (ChartConverter.isValidIntegers(x1, y1, x2, y2)) {
            // An anchor is grabbed when the press point lies within ACTIVE_POINT_SIZE of it; the
            // first point is tested first, so it wins when both anchors overlap; a press on
            // neither moves the whole drawing.
            if (isOverActivePoint(x1, y1, ACTIVE_POINT_SIZE, startPoint.x, startPoint.y)) {
                setPoint(0, newTime, newPrice);
            } else if (isOverActivePoint(x2, y2, ACTIVE_POINT_SIZE, startPoint.x, startPoint.y)) {
                setPoint(1, newTime, newPrice);
            } else {
                shiftPoints(startPoint, endPoint, initialModel, timeAxisConverter,
                    priceAxisConverter, referencePriceProvider);
            }
        }
    }

    private void shiftPoints(Point startPoint, Point endPoint, FibRaysModel initialModel,
        TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider) {
        // Shifts both anchors by the full drag vector in pixels; e.g. start (100,200) and end
        // (130,180) give (30,-20), so a first anchor at (50, 210.5) moves to pixel (80, 190.5) and
        // is converted back to time and price.
        int diffX = endPoint.x - startPoint.x;
        int diffY = endPoint.y - startPoint.y;

        DrawingPoint point1 = initialModel.getFirstPoint();
        DrawingPoint point2 = initialModel.getSecondPoint();

        int x1 = ChartConverter.convertTimeToPixels(point1.getTime(), timeAxisConverter);
        int x2 = ChartConverter.convertTimeToPixels(point2.getTime(), timeAxisConverter);
        // Vertical positions stay doubles, so converting price to pixels and back adds no integer
        // rounding to the prices.
        double y1 = ChartConverter.convertPriceToPixelsAsDouble(point1.getPrice(), priceAxisConverter,
            referencePriceProvider);
        double y2 = ChartConverter.convertPriceToPixelsAsDouble(point2.getPrice(), priceAxisConverter,
            referencePriceProvider);

        if (ChartConverter.isValidIntegers(x1,x2)
            && ChartConverter.isValidDoubles(y1,y2)) {
            // The results go to getModel(), the live model, while the pixel origins were read from
            // the unchanged initial snapshot.
            getModel().getFirstPoint().setTime(
                ChartConverter.convertPixelsToTime(diffX + x1, timeAxisConverter));
            getModel().getSecondPoint().setTime(
                ChartConverter.convertPixelsToTime(diffX + x2, timeAxisConverter));

            getModel().getFirstPoint().setPrice(ChartConverter.convertPixelsToPrice(
                diffY + y1, priceAxisConverter, referencePriceProvider));
            getModel().getSecondPoint().setPrice(ChartConverter.convertPixelsToPrice(
                diffY + y2, priceAxisConverter, referencePriceProvider));
        }
    }

    @Override
    public void paintActive(ChartCanvas g, ChartData<?> data, DrawingInfo info) {
        // Paints in two passes: all background fills first, then the rays and labels, so every ray
        // is drawn over the fills.
        FibRaysModel model = getModel();
        ChartLine line = FibRaysPainter.getChartLine(model, info.getPriceAxisConverter(),
            info.getReferencePriceProvider(), info.getTimeAxisConverter());
        // Nothing is painted when there is no line or when its near first end is at or past the
        // right edge of the canvas.
        if (line == null || line.nearX1() >= g.getWidth()) return;
        HighlighterModel background = model.getBackground();
        List<SegmentModel> segments = FibRaysPainter.getRaysSegments(model);
        SegmentModel prevSegment = null;
        for (SegmentModel segment : segments) {
            if (!segment.isEnabled()) {
                continue;
            }
            // Levels are measured at the canvas's right edge, where each ray ends.
            int segY = FibRaysPainter.getSegmentLevel(line, g.getWidth(), segment);
            // A fill is drawn only between two consecutive enabled segments, so the first enabled
            // segment draws none.
            if (background.isEnabled() && prevSegment != null) {
                // The band uses the previous segment's color when that segment's value is negative
                // and the current one's otherwise; e.g. a previous value of -0.5 and a current
                // value of 0 give the previous color.
                ChartColor color = Float.compare(prevSegment.getValue(), 0) < 0
                    ? prevSegment.getColor() : segment.getColor();
                g.setColor(color, background.getAlpha());
                int prevSegY = FibRaysPainter.getSegmentLevel(line, g.getWidth(), prevSegment);
                // Each band is a triangle from the line's near first point to the two segment
                // levels on the right edge.
                g.fill(new SwingShape(
                    new Polygon(new int[] {g.getWidth(), g.getWidth(), line.nearX1()},
                        new int[] {segY, prevSegY, line.nearY1()}, 3)));
            }
            prevSegment = segment;
        }

        ChartRectangle prevTextRect = null;
        for (SegmentModel segment : segments) {
            if (!segment.isEnabled()) {
                continue;
            }
            int segY = FibRaysPainter.getSegmentLevel(line, g.getWidth(), segment);
            LineStyle lineStyle = segment.getLineStyle();
            // While settings are open, each ray shows its own color as a preview; otherwise all
            // rays use ACTIVE_COLOR.
            g.setColor(info.isSettingsOpened() ? segment.getColor() : ACTIVE_COLOR);
            g.setStroke(lineStyle.getLineStyle(), lineStyle.getWidth());
            g.drawLine(line.nearX1(), line.nearY1(), g.getWidth(), segY);

            if (model.getCoefficientsVisible().isEnabled()) {
                g.setColor(ACTIVE_COLOR);
                // Each drawLabelText call receives the rectangle returned for the previous label
                // and returns the one passed to the next call.
                prevTextRect = FibRaysPainter.drawLabelText(g, line, prevTextRect, segment, segY);
            }
        }

        // The main line is drawn last, on top of the rays and fills.
        delegate.drawMainLine(g, line, info, model.getLineStyle(), true);
    }

    @Override
    public boolean isPointOver(int x, int y, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        ChartLine line = FibRaysPainter
            .getChartLine(getModel(), priceAxisConverter, referencePriceProvider,
                timeAxisConverter);
        // Pointers more than 5 px left of the line's first x never hit, because rays extend only
        // to the right.
        if (line == null || x < line.getX1() - 5) {
            return false;
        }
        // Checks run from cheapest to broadest: the two anchors, the main line, each ray, then the
        // filled bands.
        if (DrawingsPointOverUtils.isPointOverPoint(x, y, line.nearX1(), line.nearY1()) ||
            DrawingsPointOverUtils.isPointOverPoint(x, y, line.nearX2(), line.nearY2())) {
            return true;
        }

        if (DrawingsPointOverUtils.isPointOverLine(x, y, line.getX1(), line.getY1(),
            line.getX2(), line.getY2())) {
            return true;
        }

        // Integer.MIN_VALUE is a sentinel meaning no earlier enabled level has been seen yet.
        int prevSegmentValue = Integer.MIN_VALUE;
        for (SegmentModel segment : FibRaysPainter.getRaysSegments(getModel())) {
            if (!segment.isEnabled()) {
                continue;
            }
            // Each ray's level is taken at the pointer's own x, so the test checks the ray segment
            // from the first point to that column.
            int segmentValue = FibRaysPainter.getSegmentLevel(line, x, segment);
            if (DrawingsPointOverUtils.isPointOverLine(x, y, line.getX1(), line.getY1(), x, segmentValue)) {
                return true;
            }
            if (getModel().getBackground().isEnabled()) {
                // With the background on, a pointer in the vertical span between two consecutive
                // enabled levels at its x lies inside a filled band and counts as a hit.
                if (prevSegmentValue > Integer.MIN_VALUE &&
                    DrawingsPointOverUtils.isPointOverLine(x, y, x, prevSegmentValue, x,
                        segmentValue)) {
                    return true;
                }
                prevSegmentValue = segmentValue;
            }
        }

        return false;
    }

    @Override
    public Icon getIcon() {
        // The toolbar icon is shared with the drawing-tool combo's Fibonacci rays entry.
        return DrawingToolCombo.FIBONACCI_RAYS;
    }
}
