/*
 * Swing drawing for Fibonacci circles, which wraps a FibonacciCirclesPainter built from the model.
 * It drags either endpoint or the whole line, paints the selected state and hit-tests the cursor.
 * The ovals come from FibonacciCirclesPainter.getOval, applied to the screen line between the
 * model's two points and each segment, so painting, hit-testing and the vertical borders all rely
 * on that same geometry. It also builds the style and coordinate settings panels. Their toggle
 * buttons write to the model through action listeners and are refreshed from the model through a
 * model listener.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartEllipse;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.impl.CommonPainterUtils;
import com.fenvetro.dxchartpro.drawing.impl.DrawingPaintersMessageBundle;
import com.fenvetro.dxchartpro.drawing.impl.FibonacciCirclesPainter;
import com.fenvetro.dxchartpro.drawing.settings.SettingComponent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Optional;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SwingFibonacciCircles extends SwingTunableDrawing<FibonacciCirclesModel, FibonacciCirclesPainter> implements InternalActivatableDrawing<FibonacciCirclesModel> {

    public SwingFibonacciCircles(
        FibonacciCirclesModel model,
        DrawingMarkerPainter markerPainter
    ) {
        // The painter is created here from the given model and marker painter, so the painter and
        // the drawing operate on the same model.
        super(new FibonacciCirclesPainter(model, markerPainter));
    }

//--- ActivatableDrawing implementation ---//

    @Override
    public void dragByMouse(
        Point initialPoint,
        Point endPoint,
        Point snappedEndPoint,
        FibonacciCirclesModel initialModel,
        TimeAxisConverter timeAxis,
        PriceAxisConverter priceAxis,
        ReferencePriceProvider referencePriceProvider
    ) {
        // Endpoint moves use the snapped end point, while body drags further down get the raw
        // press and end points.
        long newTime = ChartConverter.convertPixelsToTime(snappedEndPoint.x, timeAxis);
        double newPrice = ChartConverter.convertPixelsToPrice(snappedEndPoint.y, priceAxis, referencePriceProvider);

        // An endpoint is grabbed only when the press lies strictly closer than 5 px to its
        // position in the model as it was when the drag started. The first point is tested first,
        // so it wins when both are that close. For example, a press at (100,100) with the first
        // point at (103,104) gives a distance of exactly 5, which does not grab it.
        if (initialPoint.distance(SwingCommonPainterUtils.toPoint(initialModel.getFirstPoint(), timeAxis, priceAxis, referencePriceProvider)) < 5) {
            setPoint(0, newTime, newPrice);
        } else if (initialPoint.distance(SwingCommonPainterUtils.toPoint(initialModel.getSecondPoint(), timeAxis, priceAxis, referencePriceProvider)) < 5) {
            setPoint(1, newTime, newPrice);
        } else {
            // The line is taken from initialModel, the positions at drag start, and the current
            // model's two points are handed with it to the shared drag helper.
            BaseTwoPointsLineModel model = getModel();

            ChartLine line = CommonPainterUtils.getLine(
                initialModel, timeAxis, priceAxis, referencePriceProvider);

            SwingCommonPainterUtils.dragByMouse(
                initialPoint, endPoint, line, model.getFirstPoint(), model.getSecondPoint(),
                timeAxis, priceAxis, referencePriceProvider
            );
        }
    }

    @Override
    public void paintActive(ChartCanvas g, ChartData<?> chartData, DrawingInfo drawingInfo) {
        PriceAxisConverter priceAxis = drawingInfo.getPriceAxisConverter();
        TimeAxisConverter timeAxis = drawingInfo.getTimeAxisConverter();
        FibonacciCirclesModel model = getModel();
        ChartLine line = CommonPainterUtils.getLine(model, timeAxis, priceAxis, drawingInfo.getReferencePriceProvider());
        // Nothing is painted when the two points do not yield a valid screen line.
        if (!line.isValid()) {
            return;
        }

        // Painting order is line and handles first, then fills, then outlines, so outlines sit on
        // top of the fills. drawOvals gets true only while the settings dialog is closed.
        drawActiveLine(g, model, line, drawingInfo);

        FibonacciCirclesPainter.fillOvals(g, line, model);
        FibonacciCirclesPainter.drawOvals(g, line, model, !drawingInfo.isSettingsOpened());
    }

    /**
     * The line uses the model's own color while settings are open and the active color otherwise.
     * The endpoint handles are always in the active color.
     */
    private static void drawActiveLine(ChartCanvas g, BaseTwoPointsLineModel model, ChartLine line, DrawingInfo drawingInfo) {
        ChartColor activeColor = ChartColor.valueOf(ColorType.ACTIVE_DRAWING);
        LineStyle lineStyle = model.getLineStyle();
        int width = lineStyle.getWidth();
        g.setColor(drawingInfo.isSettingsOpened() ? model.getColor() : activeColor);
        g.setStroke(lineStyle.getLineStyle(), width);
        CommonPainterUtils.drawLine(g, line);

        g.setColor(activeColor);
        // Handle side grows with stroke width: width 1 gives 6 px, centred by subtracting 3 from
        // the endpoint coordinates, which the int cast truncates.
        int size = 4 + 2 * width;
        g.fillRect((int) line.getX1() - size / 2, (int) line.getY1() - size / 2, size, size);
        g.fillRect((int) line.getX2() - size / 2, (int) line.getY2() - size / 2, size, size);
    }

//--- TunableDrawing implementation ---//

    @Override
    protected Component createStylePanel(DrawingsSettingsFactory<JComponent> factory) {
        FibonacciCirclesModel model = getModel();

        JPanel stylePanel = new JPanel();
        stylePanel.setLayout(new BoxLayout(stylePanel, BoxLayout.Y_AXIS));

        Box lineStyleBox = Box.createHorizontalBox();
        // The 0.001 and 1000.0 passed with the segments are handed to the factory along with the
        // line style.
        JComponent lineStyleSettings = factory.createSegmentsLineStyleSettingsPanel(
            L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_MAIN_LINE),
            model.getLineStyle(), model.getSegments(), model, 0.001, 1000.0);

        lineStyleBox.add(lineStyleSettings);

        lineStyleBox.add(Box.createHorizontalGlue());
        stylePanel.add(lineStyleBox);
        // The panel stacks line and segment settings, background settings and the level toggles
        // vertically, separated by 5 px and 17 px struts.
        stylePanel.add(Box.createVerticalStrut(5));

        SettingComponent<JComponent> backgroundSettings = factory.createBackgroundSetting(model.getBackground());
        stylePanel.add(backgroundSettings.getView());
        stylePanel.add(Box.createVerticalStrut(17));

        stylePanel.add(createCoefficientsSetting(factory));

        return stylePanel;
    }

    @Override
    protected Component createCoordinatesPanel(DrawingsSettingsFactory<JComponent> factory) {
        FibonacciCirclesModel model = getModel();
        // Both endpoints are listed, labelled 1 and 2 in model order.
        return factory.createDrawingCoordinatesPanel()
            .point(model.getFirstPoint(), 1).point(model.getSecondPoint(), 2).view();
    }

    private Component createCoefficientsSetting(DrawingsSettingsFactory<JComponent> factory) {
        FibonacciCirclesModel model = getModel();

        AbstractButton coeffsAsPercentCheckBox = factory.createToggleableButton();
        coeffsAsPercentCheckBox.setSelected(model.getCoeffsAsPercent().isEnabled());
        // The percent toggle is usable only while levels are shown. The same rule is applied in
        // the initial state, in the show-levels listener and in the model listener.
        coeffsAsPercentCheckBox.setEnabled(model.getShowLevels().isEnabled());
        coeffsAsPercentCheckBox.addActionListener(e -> model.getCoeffsAsPercent().setEnabled(coeffsAsPercentCheckBox.isSelected()));

        AbstractButton showLevelsCheckBox = factory.createToggleableButton();
        showLevelsCheckBox.setSelected(model.getShowLevels().isEnabled());
        showLevelsCheckBox.addActionListener(e -> {
            model.getShowLevels().setEnabled(showLevelsCheckBox.isSelected());
            coeffsAsPercentCheckBox.setEnabled(showLevelsCheckBox.isSelected());
        });

        // Changes made to the model from elsewhere are pushed back into both buttons, including
        // re-applying the enable rule.
        model.addModelListener(TunableDrawingHelper.createDrawingModelChangeListener(() -> {
            showLevelsCheckBox.setSelected(model.getShowLevels().isEnabled());
            coeffsAsPercentCheckBox.setSelected(model.getCoeffsAsPercent().isEnabled());
            coeffsAsPercentCheckBox.setEnabled(model.getShowLevels().isEnabled());
        }));

        JComponent settingPanel = new JPanel();
        settingPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        settingPanel.setBorder(BorderFactory.createEmptyBorder());

        settingPanel.add(showLevelsCheckBox);
        settingPanel.add(new JLabel(L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_CIRCLES_SHOW_LEVELS)));
        settingPanel.add(Box.createHorizontalStrut(15));
        settingPanel.add(coeffsAsPercentCheckBox);
        settingPanel.add(new JLabel(L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_CIRCLES_COEFFICIENTS_AS_PERCENTS)));

        return settingPanel;
    }

//--- Drawing implementation ---//

    @Override
    public boolean isPointOver(
        int cursorX, int cursorY,
        TimeAxisConverter timeAxis,
        PriceAxisConverter priceAxis,
        ReferencePriceProvider referencePriceProvider
    ) {
        FibonacciCirclesModel model = getModel();
        ChartLine line = CommonPainterUtils.getLine(model, timeAxis, priceAxis, referencePriceProvider);
        boolean overLine = DrawingsPointOverUtils.isPointOverLine(cursorX, cursorY, line);
        boolean overCircle = false;
        // With background filling on, the whole interior of the biggest enabled oval counts as a
        // hit. If no segment is enabled, getBiggestOval returns null and only the line can match.
        if (model.getBackground().isEnabled()) {
            ChartEllipse oval = getBiggestOval(line, model.getSortedSegments());
            if (oval != null) {
                Shape ellipse = new Ellipse2D.Double(oval.getX(), oval.getY(), oval.getWidth(), oval.getHeight());
                overCircle = DrawingsPointOverUtils.isPointOverShape(cursorX, cursorY, ellipse);
            }
        } else {
            // Without background, only a band around each enabled oval's outline counts, and the
            // first match returns at once without checking the line.
            for (SegmentModel segmentModel : model.getSegments()) {
                if (segmentModel.isEnabled() && DrawingsPointOverUtils.isPointOverShape(cursorX, cursorY, getSegmentOutline(segmentModel, line))) {
                    return true;
                }
            }
        }

        return overLine || overCircle;
    }

    /**
     * Builds a 10 px wide ring centred on the oval outline. For a 100 px wide oval, the inner copy
     * is scaled by 0.9 to 90 px, 5 px inside each side. The outer copy is scaled by 1.1 to 110 px,
     * 5 px outside. The inner area is subtracted from the outer one.
     */
    private static Shape getSegmentOutline(SegmentModel segmentModel, ChartLine line) {
        ChartEllipse oval = FibonacciCirclesPainter.getOval(line, segmentModel);
        Ellipse2D.Double shape = new Ellipse2D.Double(oval.getX(), oval.getY(), oval.getWidth(), oval.getHeight());
        double scaleXStep = 10;
        double scaleYStep = 10;
        Shape innerEllipse = getScaledShape(shape, 1 - scaleXStep / shape.getWidth(), 1 - scaleYStep / shape.getHeight());
        Shape outerEllipse = getScaledShape(shape, 1 + scaleXStep / shape.getWidth(), 1 + scaleYStep / shape.getHeight());
        Area littleArea = new Area(innerEllipse);
        Area bigArea = new Area(outerEllipse);
        bigArea.subtract(littleArea);
        return bigArea;
    }

    /**
     * Scales the shape about its bounds' centre rather than the origin. The transform maps x to
     * s*x + tx, with tx = w/2 - w*s/2 + x0 - x0*s. The left edge x0 therefore lands at x0 +
     * w(1-s)/2 and the right edge at x0 + w(1+s)/2, keeping the centre at x0 + w/2.
     */
    private static Shape getScaledShape(Shape fromShape, double scaleX, double scaleY) {
        Rectangle2D bounds = fromShape.getBounds2D();
        double scaleXPlus = bounds.getX() - bounds.getX() * scaleX;
        double scaleYPlus = bounds.getY() - bounds.getY() * scaleY;
        AffineTransform transform = new AffineTransform();
        transform.translate(bounds.getWidth() / 2 - (bounds.getWidth() * scaleX) / 2 + scaleXPlus, bounds.getHeight() /  2 - (bounds.getHeight() * scaleY) / 2 + scaleYPlus);
        transform.scale(scaleX, scaleY);
        return transform.createTransformedShape(fromShape);
    }

    @Override
    public Icon getIcon() {
        return DrawingToolCombo.FIBONACCI_CIRCLES;
    }

    @Override
    public double getTopBorder(TimeAxisConverter timeAxis, PriceAxisConverter priceAxis, ReferencePriceProvider referencePriceProvider) {
        // The top is the y of the tallest oval. When there are no segments, the inherited border
        // is used.
        return getMaxEllipse(timeAxis, priceAxis, referencePriceProvider)
            .map(ChartEllipse::getY)
            .map(Integer::doubleValue)
            .orElse(super.getTopBorder(timeAxis, priceAxis, referencePriceProvider));
    }

    @Override
    public double getBottomBorder(TimeAxisConverter timeAxis, PriceAxisConverter priceAxis, ReferencePriceProvider referencePriceProvider) {
        // The bottom is the y plus the height of that same tallest oval, falling back to the
        // inherited border.
        return getMaxEllipse(timeAxis, priceAxis, referencePriceProvider)
            .map(chartEllipse -> chartEllipse.getY() + chartEllipse.getHeight())
            .map(Integer::doubleValue)
            .orElse(super.getBottomBorder(timeAxis, priceAxis, referencePriceProvider));
    }

    private Optional<ChartEllipse> getMaxEllipse(
        TimeAxisConverter timeAxis, PriceAxisConverter priceAxis, ReferencePriceProvider referencePriceProvider
    ) {
        ChartLine line = CommonPainterUtils.getLine(getModel(), timeAxis, priceAxis, referencePriceProvider);

        // Unlike getBiggestOval, this considers every segment, enabled or not, and compares the
        // ovals' pixel heights rather than the segment values.
        return getModel().getSegments().stream()
            .map(segment -> FibonacciCirclesPainter.getOval(line, segment))
            .max((oval1, oval2) -> Double.compare(oval1.getHeight(), oval2.getHeight()));
    }

    /**
     * Picks the enabled segment with the largest value and returns its oval. Returns null when no
     * segment is enabled, so callers must check for null.
     */
    public static ChartEllipse getBiggestOval(ChartLine line, Collection<SegmentModel> segments) {
        Optional<SegmentModel> segmentModel = segments.stream()
            .filter(SegmentModel::isEnabled)
            .max((o1, o2) -> Float.compare(o1.getValue(), o2.getValue()));
        return segmentModel.isPresent() ? FibonacciCirclesPainter.getOval(line, segmentModel.get()) : null;
    }
}
