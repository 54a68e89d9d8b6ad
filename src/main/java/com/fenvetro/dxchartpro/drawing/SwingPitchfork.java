/*
 * Provides the interactive Swing side of a three-point pitchfork drawing: moving one anchor or the
 * whole shape with the mouse, painting the selected state, hit-testing the pointer, and building
 * the settings panels. Painting and hit-testing both convert the three anchors to pixels and pass
 * them to PitchforkPainter.getPitchforkParameters, which yields the main lines, the median ray
 * from point C along (XDir, YDir) and the per-segment offset (XSeg, YSeg). Drags are resolved
 * against the initialModel snapshot, not the live model. The type combo box is kept in sync in
 * both directions: a user selection writes to the model, and a model listener writes back to the
 * box.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.base.PitchforkParameters;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.common.Size;
import com.fenvetro.dxchartpro.drawing.impl.DrawingPaintersMessageBundle;
import com.fenvetro.dxchartpro.drawing.impl.PitchforkPainter;
import com.fenvetro.dxchartpro.drawing.impl.PitchforkType;
import com.fenvetro.dxchartpro.drawing.settings.SettingComponent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.swing.ChartSwingUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import static com.fenvetro.dxchartpro.drawing.DrawingsPointOverUtils.isPointOverLine;
import static com.fenvetro.dxchartpro.drawing.DrawingsPointOverUtils.isPointOverPoint;
import static com.fenvetro.dxchartpro.drawing.DrawingsPointOverUtils.isPointOverRay;
import static com.fenvetro.dxchartpro.drawing.SwingCommonPainterUtils.toPoint;
import static com.fenvetro.dxchartpro.util.ChartConverter.convertPixelsToPrice;
import static com.fenvetro.dxchartpro.util.ChartConverter.convertPixelsToTime;
import static com.fenvetro.dxchartpro.util.ChartConverter.convertPriceToPixels;
import static com.fenvetro.dxchartpro.util.ChartConverter.convertPriceToPixelsAsDouble;
import static com.fenvetro.dxchartpro.util.ChartConverter.convertTimeToPixels;
import static com.fenvetro.dxchartpro.util.ChartConverter.convertTimeToPixelsAsDouble;
import static com.fenvetro.dxchartpro.util.ChartConverter.isValidDoubles;
import static com.fenvetro.dxchartpro.util.ChartMath.roundToInt;

public class SwingPitchfork extends SwingTunableDrawing<PitchforkModel, PitchforkPainter> implements
    InternalActivatableDrawing<PitchforkModel>
{
    public SwingPitchfork(PitchforkModel model, DrawingMarkerPainter painter) {
        super(new PitchforkPainter(model, painter));
    }

    /**
     * Picks the drag target by measuring the drag start against each initialModel anchor in
     * pixels. Points 1, 2 and 3 are tried in that order, so where handles overlap the first match
     * wins. Within 5 pixels, that single anchor jumps to the snapped time and price; otherwise the
     * whole pitchfork is translated. For example, a start at (100, 200) with point 2 drawn at
     * (103, 204) is exactly 5.0 away, which is not below 5.0, so point 2 is not picked.
     */
    @Override
    public void dragByMouse(Point startPoint, Point endPoint, Point snapPoint, PitchforkModel initialModel,
                            TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
                            ReferencePriceProvider referencePriceProvider) {
        // The snapped position is used only when a single anchor moves; a whole-shape move uses
        // the raw start and end points instead.
        long newTime = convertPixelsToTime(snapPoint.x, timeAxisConverter);
        double newPrice = convertPixelsToPrice(snapPoint.y, priceAxisConverter, referencePriceProvider);

        if (startPoint.distance(toPoint(initialModel.getPoint1(),
                timeAxisConverter, priceAxisConverter, referencePriceProvider)) < 5.0)
        {
            setPoint(0, newTime, newPrice);
        } else if (startPoint.distance(toPoint(initialModel.getPoint2(),
                timeAxisConverter, priceAxisConverter, referencePriceProvider)) < 5.0)
        {
            setPoint(1, newTime, newPrice);
        } else if (startPoint.distance(toPoint(initialModel.getPoint3(),
                timeAxisConverter, priceAxisConverter, referencePriceProvider)) < 5.0)
        {
            setPoint(2, newTime, newPrice);
        } else {
            // The current model's points are passed as the targets that receive the translated
            // coordinates.
            PitchforkModel model = getModel();
            dragByMouse(startPoint, endPoint, initialModel, model.getPoint1(), model.getPoint2(), model.getPoint3(),
                timeAxisConverter, priceAxisConverter, referencePriceProvider);
        }
    }

    /**
     * Shifts all three anchors by the same pixel offset, endPoint minus startPoint. The offset is
     * applied to each anchor's initialModel position rather than its current one, so the result
     * depends only on the total mouse movement. Each coordinate makes a round trip through integer
     * pixels on its axis converter. For example, diffX 10 with point 1 initially at pixel x 250
     * sets point 1's time to the time at pixel 260.
     */
    private static void dragByMouse(Point startPoint, Point endPoint, PitchforkModel initialModel,
                                    DrawingPoint point1, DrawingPoint point2, DrawingPoint point3,
                                    TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
                                    ReferencePriceProvider referencePriceProvider)
    {
        int diffX = endPoint.x - startPoint.x;
        int diffY = endPoint.y - startPoint.y;
        point1.setTime(convertPixelsToTime(
            diffX + convertTimeToPixels(initialModel.getPoint1().getTime(), timeAxisConverter), timeAxisConverter));
        point2.setTime(convertPixelsToTime(
            diffX + convertTimeToPixels(initialModel.getPoint2().getTime(), timeAxisConverter), timeAxisConverter));
        point3.setTime(convertPixelsToTime(
            diffX + convertTimeToPixels(initialModel.getPoint3().getTime(), timeAxisConverter), timeAxisConverter));
        // Prices are shifted the same way as times, applying the vertical offset in pixel space
        // and converting back with the reference price provider.
        point1.setPrice(convertPixelsToPrice(
            diffY + convertPriceToPixels(initialModel.getPoint1().getPrice(), priceAxisConverter,
                referencePriceProvider), priceAxisConverter, referencePriceProvider));
        point2.setPrice(convertPixelsToPrice(
            diffY + convertPriceToPixels(initialModel.getPoint2().getPrice(), priceAxisConverter,
                referencePriceProvider), priceAxisConverter, referencePriceProvider));
        point3.setPrice(convertPixelsToPrice(
            diffY + convertPriceToPixels(initialModel.getPoint3().getPrice(), priceAxisConverter,
                referencePriceProvider), priceAxisConverter, referencePriceProvider));
    }

    /**
     * Draws as much as the anchors allow. If point 1 cannot be mapped to valid pixels, nothing is
     * drawn. If point 2 fails, only the point-1 marker is drawn, and point 3 is never converted.
     * If point 3 fails, a line is drawn from point 1 toward the midpoint of points 1 and 2, with
     * two markers. Otherwise the full pitchfork is drawn with three markers.
     */
    @Override
    public void paintActive(ChartCanvas g, ChartData<?> data, DrawingInfo info) {
        PriceAxisConverter priceAxisConverter = info.getPriceAxisConverter();
        TimeAxisConverter timeAxisConverter = info.getTimeAxisConverter();
        PitchforkModel model = getModel();

        LineStyle lineStyle = model.getLineStyle();
        int lineWidth = lineStyle.getWidth();
        g.setStroke(lineStyle.getLineStyle(), lineWidth);
        g.setColor(ChartColor.valueOf(ColorType.ACTIVE_DRAWING));
        // The marker side grows with the line width: width 1 gives 6 pixels and width 3 gives 10.
        int size = 4 + 2 * lineWidth;

        double x1 = convertTimeToPixelsAsDouble(model.getPoint1(), timeAxisConverter);
        double y1 = convertPriceToPixelsAsDouble(model.getPoint1(), priceAxisConverter,
            info.getReferencePriceProvider());
        if (!isValidDoubles(x1, y1)) {
            return;
        }

        double x2 = convertTimeToPixelsAsDouble(model.getPoint2(), timeAxisConverter);
        double y2 = convertPriceToPixelsAsDouble(model.getPoint2(), priceAxisConverter,
            info.getReferencePriceProvider());
        if (!isValidDoubles(x2, y2)) {
            drawActivePoint(g, x1, y1, size);
            return;
        }

        double x3 = convertTimeToPixelsAsDouble(model.getPoint3(), timeAxisConverter);
        double y3 = convertPriceToPixelsAsDouble(model.getPoint3(), priceAxisConverter,
            info.getReferencePriceProvider());
        if (!isValidDoubles(x3, y3)) {
            // The direction from point 1 to the midpoint of points 1 and 2 is passed together with
            // the canvas size. For example, points (0, 0) and (10, 20) give the midpoint (5, 10)
            // and the direction (5, 10).
            double xc = (x1 + x2) / 2;
            double yc = (y1 + y2) / 2;
            ChartLine line = PitchforkPainter.getBoundedLine(g.getWidth(), g.getHeight(), x1, y1, xc - x1, yc - y1);
            PitchforkPainter.drawLine(g, line);

            drawActivePoint(g, x1, y1, size);
            drawActivePoint(g, x2, y2, size);
            return;
        }

        PitchforkParameters parameters = PitchforkPainter.getPitchforkParameters(model.getPitchforkType(),
                x1, y1, x2, y2, x3, y3);

        // Background highlights are painted before any line, so the lines are drawn over them.
        if (model.getBackground().isEnabled()) {
            delegate.drawSegmentHighlights(g, parameters);
        }
        ChartColor activeColor = ChartColor.valueOf(ColorType.ACTIVE_DRAWING);
        // While the settings dialog is open, the segment lines get null and the main lines get the
        // model colour instead of the active colour.
        delegate.drawSegmentLines(g, parameters, info.isSettingsOpened() ? null : activeColor);
        PitchforkPainter.drawMainLines(g, parameters, model.getLineStyle(),
            info.isSettingsOpened() ? model.getColor() : activeColor);

        // Markers use the active colour even while settings are open, so it is set again after the
        // line calls, which were given other colours.
        g.setColor(activeColor);
        drawActivePoint(g, x1, y1, size);
        drawActivePoint(g, x2, y2, size);
        drawActivePoint(g, x3, y3, size);
    }

    /**
     * Fills a size-by-size square centred on (x, y). For example, x = 10.0 and size 6 put the left
     * edge at 7.
     */
    public static void drawActivePoint(ChartCanvas g, double x, double y, int size) {
        g.fillRect(roundToInt(x - size / 2.0), roundToInt(y - size / 2.0), size, size);
    }

    /**
     * Stacks the controls vertically: the main-line style and segments editor, a 5-pixel gap, the
     * background setting, a 15-pixel gap, and then the pitchfork type selector.
     */
    @Override
    protected Component createStylePanel(DrawingsSettingsFactory<JComponent> settingsFactory) {
        PitchforkModel model = getModel();

        Container stylePanel = new JPanel();
        stylePanel.setLayout(new BoxLayout(stylePanel, BoxLayout.Y_AXIS));

        Box lineStyleBox = Box.createHorizontalBox();
        lineStyleBox.add(settingsFactory.createSegmentsLineStyleSettingsPanel(
            L10N.getMessage(DrawingPaintersMessageBundle.PITCHFORK_MAIN_LINE), model.getLineStyle(),
            model.getSegments(), model, 0.001, 1000.0));
        // The trailing glue takes up the spare width, keeping the line style panel at the left.
        lineStyleBox.add(Box.createHorizontalGlue());
        stylePanel.add(lineStyleBox);
        stylePanel.add(Box.createVerticalStrut(5));

        SettingComponent<JComponent> backgroundSettings = settingsFactory.createBackgroundSetting(model.getBackground());
        stylePanel.add(backgroundSettings.getView());
        stylePanel.add(Box.createVerticalStrut(15));

        stylePanel.add(createPitchforkTypeSetting(settingsFactory));

        return stylePanel;
    }

    @Override
    protected Component createCoordinatesPanel(DrawingsSettingsFactory<JComponent> settingsFactory) {
        PitchforkModel model = getModel();
        // The three anchors are listed under the numbers 1 to 3, in the same order as the model's
        // points.
        return settingsFactory.createDrawingCoordinatesPanel()
            .point(model.getPoint1(), 1)
            .point(model.getPoint2(), 2)
            .point(model.getPoint3(), 3)
            .view();
    }

    private Component createPitchforkTypeSetting(DrawingsSettingsFactory<JComponent> settingsFactory) {
        PitchforkModel model = getModel();

        JComboBox<PitchforkType> pitchforkTypeComboBox = new JComboBox<>(PitchforkType.values());
        pitchforkTypeComboBox.setSelectedItem(model.getPitchforkType());
        // A selection made in the box is written straight to the model.
        pitchforkTypeComboBox.addActionListener(e ->
            model.setPitchforkType((PitchforkType) pitchforkTypeComboBox.getSelectedItem()));
        ChartSwingUtilities.applySizeTo(pitchforkTypeComboBox, Size.L);

        // Type changes that arrive through the model, from outside this box, are pushed back into
        // the selection.
        model.addModelListener(TunableDrawingHelper.createDrawingModelChangeListener(() ->
            pitchforkTypeComboBox.setSelectedItem(model.getPitchforkType())));

        JComponent label = settingsFactory.createLabel(L10N.getMessage(DrawingPaintersMessageBundle.PITCHFORK_TYPE));
        ChartSwingUtilities.applySizeTo(label, Size.M);

        Box labelBox = Box.createHorizontalBox();
        labelBox.add(label);
        labelBox.add(Box.createHorizontalGlue());

        Box settingBox = Box.createHorizontalBox();
        settingBox.add(pitchforkTypeComboBox);
        settingBox.add(Box.createHorizontalGlue());

        JPanel settingPanel = new JPanel();
        settingPanel.setLayout(new BoxLayout(settingPanel, BoxLayout.Y_AXIS));
        settingPanel.setBorder(BorderFactory.createEmptyBorder());
        settingPanel.add(labelBox);
        settingPanel.add(settingBox);

        return settingPanel;
    }

    /**
     * Reports a hit at the first match, tested in this order: any anchor handle, the main lines
     * from parameter point 1 to 2 and 2 to 3, the line from T to C, the median ray from C, both
     * rays of each enabled segment, and finally the background band when the background is
     * enabled. Unlike paintActive, the converted anchors are not checked for validity first.
     */
    @Override
    public boolean isPointOver(int x, int y, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider)
    {
        PitchforkModel model = getModel();

        double x1 = convertTimeToPixelsAsDouble(model.getPoint1().getTime(), timeAxisConverter);
        double y1 = convertPriceToPixelsAsDouble(model.getPoint1().getPrice(), priceAxisConverter,
            referencePriceProvider);
        double x2 = convertTimeToPixelsAsDouble(model.getPoint2().getTime(), timeAxisConverter);
        double y2 = convertPriceToPixelsAsDouble(model.getPoint2().getPrice(), priceAxisConverter,
            referencePriceProvider);
        double x3 = convertTimeToPixelsAsDouble(model.getPoint3().getTime(), timeAxisConverter);
        double y3 = convertPriceToPixelsAsDouble(model.getPoint3().getPrice(), priceAxisConverter,
            referencePriceProvider);
        // Handles are tested before the pitchfork parameters are computed.
        if (isPointOverPoint(x, y, x1, y1) || isPointOverPoint(x, y, x2, y2) || isPointOverPoint(x, y, x3, y3)) {
            return true;
        }

        PitchforkParameters p = PitchforkPainter.getPitchforkParameters(model.getPitchforkType(), x1, y1, x2, y2, x3, y3);
        if (isPointOverLine(x, y, p.getX1(), p.getY1(), p.getX2(), p.getY2())) {
            return true;
        }
        if (isPointOverLine(x, y, p.getX2(), p.getY2(), p.getX3(), p.getY3())) {
            return true;
        }
        if (isPointOverLine(x, y, p.getXT(), p.getYT(), p.getXC(), p.getYC())) {
            return true;
        }
        if (isPointOverRay(p.getXC(), p.getYC(), p.getXDir(), p.getYDir(), x, y)) {
            return true;
        }

        // Each enabled segment adds two rays parallel to the median, offset from C by plus and
        // minus value times (XSeg, YSeg). For example, value 0.5 with (XSeg, YSeg) = (40, 0) tests
        // rays starting at (XC + 20, YC) and (XC − 20, YC).
        for (SegmentModel s : model.getSortedSegments()) {
            if (s.isEnabled()) {
                if (isPointOverRay(p.getXC() + s.getValue() * p.getXSeg(),
                    p.getYC() + s.getValue() * p.getYSeg(), p.getXDir(), p.getYDir(), x, y))
                {
                    return true;
                }
                if (isPointOverRay(p.getXC() - s.getValue() * p.getXSeg(),
                    p.getYC() - s.getValue() * p.getYSeg(), p.getXDir(), p.getYDir(), x, y))
                {
                    return true;
                }
            }
        }

        // Only the widest enabled segment is needed, because every narrower band shares the same
        // centre and direction and lies inside it. If no segment is enabled, no band is tested.
        if (model.getBackground().isEnabled()) {
            Optional<SegmentModel> largestSegment = model.getSortedSegments().stream()
                .filter(SegmentModel::isEnabled)
                .max((o1, o2) -> Float.compare(o1.getValue(), o2.getValue()));
            if (largestSegment.isPresent()) {
                double dlx = largestSegment.get().getValue() * p.getXSeg();
                double dly = largestSegment.get().getValue() * p.getYSeg();
                if (isOverBandSegment(p.getXC() + dlx, p.getYC() + dly, p.getXC() - dlx, p.getYC() - dly,
                    p.getXDir(), p.getYDir(), x, y))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks if (x, y) is over the band between rays (x1, y1, dx, dy) and (x2, y2, dx, dy),
     * where (xi, yi) are the start points of the rays and (dx, dy) is their common direction.
     *
     * @param x1 the X coordinate of the first ray start
     * @param y1 the Y coordinate of the first ray start
     * @param x2 the X coordinate of the second ray start
     * @param y2 the Y coordinate of the second ray start
     * @param dx the X component of the rays direction
     * @param dy the Y component of the rays direction
     * @param x the desired point X coordinate
     * @param y the desired point Y coordinate
     * @return {@code true} if desired point is over band segment
     */
    private static boolean isOverBandSegment(double x1, double y1, double x2, double y2, double dx, double dy,
        double x, double y
    ) {
        // Solves (x, y) = (x1, y1) + alpha·((x2, y2) − (x1, y1)) + beta·(dx, dy) by cross
        // products. beta below 0 means the point lies behind the start segment. For example,
        // starts (0, 0) and (0, 10), direction (1, 0) and point (5, 4) give beta 5 and alpha 0.4,
        // which is a hit. If the direction is parallel to the start segment, both denominators are
        // zero, alpha comes out infinite or NaN, and the method returns false.
        double beta = ((x - x1) * (y2 - y1) - (y - y1) * (x2 - x1)) / (dx * (y2 - y1) - dy * (x2 - x1));
        if (beta < 0) {
            return false;
        }
        double alpha = (dy * (x - x1) - dx * (y - y1)) / (dy * (x2 - x1) - dx * (y2 - y1));
        return (0 <= alpha) && (alpha <= 1);
    }

    @Override
    public Icon getIcon() {
        // The same icon is returned whichever pitchfork type is selected.
        return DrawingToolCombo.ORIGINAL_PITCHFORK;
    }
}
