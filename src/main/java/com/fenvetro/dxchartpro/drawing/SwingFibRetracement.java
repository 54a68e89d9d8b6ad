/*
 * Paints a two-point retracement drawing in its active state, builds its Swing settings panels,
 * and handles dragging, hit testing and vertical bounds. Every method reads the current model
 * through getModel(), and level pixel rows come from FibRetracementPainter.getSegmentLevel applied
 * to the two points' pixel Ys. Painting goes in a fixed order: background bands, then level lines,
 * then labels, then the main line with its end handles. Each settings control is linked to a model
 * toggle in both directions: a click writes the model, and any model change refreshes the control.
 * A drag either moves one endpoint or shifts both points, always measured from the model captured
 * when the drag began.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.impl.DrawingPaintersMessageBundle;
import com.fenvetro.dxchartpro.drawing.impl.FibRetracementPainter;
import com.fenvetro.dxchartpro.drawing.settings.SettingComponent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;
import com.fenvetro.dxchartpro.util.ChartMath;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SwingFibRetracement extends SwingTunableDrawing<FibRetracementModel, FibRetracementPainter>
    implements InternalActivatableDrawing<FibRetracementModel>
{

    /**
     * Used for the end handles and the labels. Level lines and the main line also use it unless
     * the settings dialog is open.
     */
    private static final ChartColor ACTIVE_COLOR = ChartColor.valueOf(ColorType.ACTIVE_DRAWING);

    public SwingFibRetracement(FibRetracementModel model, DrawingMarkerPainter markerPainter) {
        // The painter is built from the same model, so the painter and this drawing always show
        // the same points and segments.
        super(new FibRetracementPainter(model, markerPainter));
    }

    @Override
    public void paintActive(
        ChartCanvas g,
        ChartData<?> chartData,
        DrawingInfo drawingInfo)
    {
        FibRetracementModel model = getModel();
        PriceAxisConverter pc = drawingInfo.getPriceAxisConverter();
        TimeAxisConverter tc = drawingInfo.getTimeAxisConverter();
        DrawingPoint fp = model.getFirstPoint();
        double fpX = ChartConverter.convertTimeToPixelsAsDouble(fp, tc);
        double fpY = ChartConverter.convertPriceToPixelsAsDouble(fp, pc, drawingInfo.getReferencePriceProvider());
        DrawingPoint sp = model.getSecondPoint();
        double spX = ChartConverter.convertTimeToPixelsAsDouble(sp, tc);
        double spY = ChartConverter.convertPriceToPixelsAsDouble(sp, pc, drawingInfo.getReferencePriceProvider());

        // If any endpoint pixel coordinate fails the converter's validity check, nothing at all is
        // painted.
        if (!ChartConverter.isValidDoubles(fpX, fpY, spX, spY)) {
            return;
        }
        HighlighterModel bg = model.getBackground();
        // With left expansion the levels start at the canvas edge; otherwise they start at the
        // leftmost point, clamped to the canvas. For example, fpX = -30 and spX = 120 give minX =
        // 0 and maxX = min(120, width).
        double minX = model.getLeftExpansion().isEnabled() ? 0 : Math.max(Math.min(fpX, spX), 0);
        double maxX = model.getRightExpansion().isEnabled() ? g.getWidth() : Math.min(Math.max(fpX, spX), g.getWidth());

        // segmentLevels is sorted by pixel row for the label pass. Two segments that land on the
        // same pixel keep only the later one, because put replaces the earlier entry.
        List<SegmentModel> segments = FibRetracementPainter.getSegments(model);
        Integer prevY = null;
        SortedMap<Integer, SegmentModel> segmentLevels = new TreeMap<>();
        for (SegmentModel segmentModel : segments) {
            if (!segmentModel.isEnabled()) {
                continue;
            }
            int level = FibRetracementPainter.getSegmentLevel(fpY, spY, segmentModel);
            // A band needs both a previous and a current level, so the first enabled segment fills
            // nothing. Each band uses the color of its lower-listed segment and the background
            // alpha.
            if (bg.isEnabled() && prevY != null) {
                g.setColor(segmentModel.getColor(), bg.getAlpha());
                // Min and abs keep the rectangle's height positive whichever level is higher on
                // screen. The width is clamped at zero, so nothing is filled when the band lies off
                // screen.
                g.fillRect(
                    ChartMath.roundToInt(minX), ChartMath.roundToInt(Math.min(prevY, level)),
                    ChartMath.roundToInt(Math.max(maxX - minX, 0)), ChartMath.roundToInt(Math.abs(prevY - level)));
            }
            segmentLevels.put(level, segmentModel);
            prevY = level;
        }

        // Lines are drawn in a second pass, after every band, so no fill covers a level line.
        for (SegmentModel segmentModel :segments) {
            if (!segmentModel.isEnabled()) {
                continue;
            }
            int level = FibRetracementPainter.getSegmentLevel(fpY, spY, segmentModel);
            // Levels show their own colors while the settings dialog is open, so edits can be
            // previewed; otherwise they are drawn in the uniform active color.
            FibRetracementPainter.drawLine(g, segmentModel.getLineStyle(),
                drawingInfo.isSettingsOpened() ? segmentModel.getColor() : ACTIVE_COLOR, minX, level, maxX, level);
        }

        // The labels get the sorted level map and start at minX, so they follow the left expansion
        // setting.
        FibRetracementPainter.drawText(g, drawingInfo.getPriceFormatter(), minX, segmentLevels,
            model.getShowCoefficients().isEnabled(),
            model.getShowPercent().isEnabled(),
            model.getShowPrices().isEnabled(),
            ACTIVE_COLOR,
            pc, drawingInfo.getReferencePriceProvider());

        // The main line is drawn last, so it and its handles sit above the levels and labels.
        drawMainLine(g, model, drawingInfo, fpX, fpY, spX, spY);
    }

    private static void drawMainLine(ChartCanvas g, BaseTwoPointsLineModel model, DrawingInfo drawingInfo, Double fpX, Double fpY, Double spX, Double spY) {
        LineStyle lineStyle = model.getLineStyle();
        FibRetracementPainter.drawLine(g, lineStyle, drawingInfo.isSettingsOpened() ? model.getColor() : ACTIVE_COLOR, fpX, fpY, spX, spY);

        // The handle side grows with line width: width 1 gives 4 + 2 = 6, and the square's
        // top-left corner is then 3 px up and left of the point, centering it.
        int edgeSize = 4 + 2 * lineStyle.getWidth();
        g.setColor(ACTIVE_COLOR);
        g.fillRect(ChartMath.roundToInt(fpX - edgeSize / 2D), ChartMath.roundToInt(fpY - edgeSize / 2D), edgeSize, edgeSize);
        g.fillRect(ChartMath.roundToInt(spX - edgeSize / 2D), ChartMath.roundToInt(spY - edgeSize / 2D), edgeSize, edgeSize);
    }

    @Override
    protected Component createStylePanel(DrawingsSettingsFactory<JComponent> sf) {
        FibRetracementModel model = getModel();
        Container stylePanel = new JPanel();
        // Sections stack top to bottom: main line and segment styles, background, then the toggle
        // grid, with fixed struts between them.
        stylePanel.setLayout(new BoxLayout(stylePanel, BoxLayout.Y_AXIS));

        Box mainLineStyleBox = Box.createHorizontalBox();
        JComponent linesStyle = sf.createSegmentsLineStyleSettingsPanel(L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_MAIN_LINE), model.getLineStyle(), model.getSegments(), model, -1000, 1000);
        mainLineStyleBox.add(linesStyle);
        // The glue takes the spare width, so the style panel stays pinned to the left.
        mainLineStyleBox.add(Box.createHorizontalGlue());
        stylePanel.add(mainLineStyleBox);

        stylePanel.add(Box.createVerticalStrut(5));
        SettingComponent<JComponent> backgroundSettingsComponent = sf.createBackgroundSetting(model.getBackground());
        stylePanel.add(backgroundSettingsComponent.getView());
        stylePanel.add(Box.createVerticalStrut(7));

        stylePanel.add(createExtraSettings(sf));

        return stylePanel;
    }

    @Override
    protected Component createCoordinatesPanel(DrawingsSettingsFactory<JComponent> sf) {
        FibRetracementModel model = getModel();
        // The points are labeled 1 and 2 in the coordinates panel, matching first and second
        // point.
        return sf.createDrawingCoordinatesPanel()
            .point(model.getFirstPoint(), 1)
            .point(model.getSecondPoint(), 2)
            .view();
    }

    private Component createExtraSettings(DrawingsSettingsFactory<JComponent> sf) {
        Component leftExpSetting = createLeftExpansionSetting(sf);
        Component rightExpSetting = createRightExpansionSetting(sf);

        JComponent leftExpPanel = createBooleanSettingPanel(leftExpSetting, L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_RETRACEMENT_LEFT_EXTENSION));
        JComponent rightExpPanel = createBooleanSettingPanel(rightExpSetting, L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_RETRACEMENT_RIGHT_EXTENSION));

        // The percent toggle is created first because the coefficients toggle enables and disables
        // it.
        Component coeffsAsPecent = createCoeffsAsPercentSetting(sf);
        Component coeffs = createCoeffiicientsSetting(sf, coeffsAsPecent);
        JComponent coeffsPanel = createBooleanSettingPanel(coeffs, L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_RETRACEMENT_COEFFICIENTS));
        JComponent coeffsAsPercentPanel = createBooleanSettingPanel(coeffsAsPecent, L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_RETRACEMENT_COEFFICIENTS_AS_PERCENTS));

        Component prices = createPricesSetting(sf);
        JComponent pricesPanel = createBooleanSettingPanel(prices, L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_RETRACEMENT_PRICES));

        // One GridBagConstraints object is shared and changed by every addExtraSettingsRow call,
        // with gridy advanced between calls, giving three rows: expansions, coefficients, and
        // prices alone.
        Container settingsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.top = 10;
        gbc.anchor = GridBagConstraints.LINE_START;

        gbc.gridy = 0;
        addExtraSettingsRow(settingsPanel, leftExpPanel, rightExpPanel, gbc);
        gbc.gridy++;
        addExtraSettingsRow(settingsPanel, coeffsPanel, coeffsAsPercentPanel, gbc);

        gbc.gridy++;
        addExtraSettingsRow(settingsPanel, pricesPanel, null, gbc);

        return settingsPanel;
    }

    /**
     * The toggle comes before its label, left-aligned with no gaps and an empty border, so rows
     * line up in the grid.
     */
    private static JComponent createBooleanSettingPanel(Component settingComponent, String title) {
        JComponent panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.setBorder(BorderFactory.createEmptyBorder());
        panel.add(settingComponent);
        panel.add(new JLabel(title));
        return panel;
    }

    private Component createLeftExpansionSetting(DrawingsSettingsFactory<JComponent> sf) {
        return createToggleSetting(sf, getModel().getLeftExpansion());
    }

    private Component createRightExpansionSetting(DrawingsSettingsFactory<JComponent> sf) {
        return createToggleSetting(sf, getModel().getRightExpansion());
    }

    private Component createCoeffsAsPercentSetting(
        DrawingsSettingsFactory<JComponent> sf)
    {
        return createToggleSetting(sf, getModel().getShowPercent());
    }

    /**
     * The model listener is added to the whole drawing model, so any change to it, not only a
     * change to this toggle, resets the button from toggleableModel.
     */
    private Component createToggleSetting(DrawingsSettingsFactory<JComponent> sf, ToggleableModel toggleableModel) {
        FibRetracementModel model = getModel();
        AbstractButton toggleButton = sf.createToggleableButton();
        toggleButton.setSelected(toggleableModel.isEnabled());
        // The button's selected state is read inside the listener, after the click has already
        // flipped it.
        toggleButton.addActionListener(e -> toggleableModel.setEnabled(toggleButton.isSelected()));
        model.addModelListener(TunableDrawingHelper.createDrawingModelChangeListener(() -> toggleButton.setSelected(toggleableModel.isEnabled())));

        return toggleButton;
    }

    private Component createCoeffiicientsSetting(
        DrawingsSettingsFactory<JComponent> sf, Component coeffsAsPecent)
    {
        FibRetracementModel model = getModel();
        AbstractButton checkBox = sf.createToggleableButton();
        checkBox.setSelected(model.getShowCoefficients().isEnabled());
        // Unchecking coefficients disables the percent component too, since percent only changes
        // how the coefficients are shown.
        checkBox.addActionListener(e -> {
            model.getShowCoefficients().setEnabled(checkBox.isSelected());
            coeffsAsPecent.setEnabled(checkBox.isSelected());
        });
        // Keeps the checkbox and the percent component's enabled state in step when the model
        // changes by some other route than this checkbox.
        model.addModelListener(TunableDrawingHelper.createDrawingModelChangeListener(() -> {
            checkBox.setSelected(model.getShowCoefficients().isEnabled());
            coeffsAsPecent.setEnabled(model.getShowCoefficients().isEnabled());
        }));

        return checkBox;
    }

    private Component createPricesSetting(
        DrawingsSettingsFactory<JComponent> sf)
    {
        FibRetracementModel model = getModel();
        AbstractButton checkBox = sf.createToggleableButton();
        checkBox.setSelected(model.getShowPrices().isEnabled());
        checkBox.addActionListener(e -> model.getShowPrices().setEnabled(checkBox.isSelected()));
        model.addModelListener(TunableDrawingHelper.createDrawingModelChangeListener(() -> checkBox.setSelected(model.getShowPrices().isEnabled())));

        return checkBox;
    }

    /**
     * Column 0 has a 15 px right gap, column 1 has none, and column 2 holds glue that takes all
     * spare width. A null cell is replaced by a 1 px strut so every row has the same column
     * layout.
     */
    private static void addExtraSettingsRow(
        Container settingsPanel, Component leftExpPanel, Component rightExpPanel, GridBagConstraints gbc)
    {
        gbc.gridx = 0;
        gbc.insets.right = 15;
        settingsPanel.add(leftExpPanel == null ? Box.createHorizontalStrut(1) : leftExpPanel, gbc);

        gbc.gridx = 1;
        gbc.insets.right = 0;
        settingsPanel.add(rightExpPanel == null ? Box.createHorizontalStrut(1) : rightExpPanel, gbc);

        gbc.gridx = 2;
        gbc.insets.right = 0;
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        settingsPanel.add(Box.createHorizontalGlue(), gbc);

        // Weight and span are reset so the next row starts from defaults; gridx and the right
        // inset are set again on every call.
        gbc.weightx = 0;
        gbc.gridwidth = 1;
    }

    @Override
    public void dragByMouse(
        Point startPoint,
        Point endPoint,
        Point activePoint,
        FibRetracementModel initialDrawingModel,
        TimeAxisConverter timeConverter,
        PriceAxisConverter priceConverter,
        ReferencePriceProvider referencePriceProvider)
    {
        // The new coordinate comes from the current cursor pixel. It is used only when one
        // endpoint is being moved.
        long newTime = ChartConverter.convertPixelsToTime(activePoint.x, timeConverter);
        double newPrice = ChartConverter.convertPixelsToPrice(activePoint.y, priceConverter, referencePriceProvider);
        DrawingPoint fp = initialDrawingModel.getFirstPoint();
        DrawingPoint sp = initialDrawingModel.getSecondPoint();
        int fpTime = ChartConverter.convertTimeToPixels(fp.getTime(), timeConverter);
        int fpPrice = ChartConverter.convertPriceToPixels(fp.getPrice(), priceConverter, referencePriceProvider);
        int spTime = ChartConverter.convertTimeToPixels(sp.getTime(), timeConverter);
        int spPrice = ChartConverter.convertPriceToPixels(sp.getPrice(), priceConverter, referencePriceProvider);

        // If the initial endpoints do not map to valid pixels, the drag is ignored.
        if (ChartConverter.isValidIntegers(fpTime, fpPrice, spTime, spPrice)) {
            // The hit test uses the press location against the initial positions, so the grabbed
            // endpoint stays the same for the whole drag. When the two handles overlap, the first
            // point wins.
            if (isOverActivePoint(fpTime, fpPrice, ACTIVE_POINT_SIZE, startPoint.x, startPoint.y)) {
                setPoint(0, newTime, newPrice);
            } else if (isOverActivePoint(spTime, spPrice, ACTIVE_POINT_SIZE, startPoint.x, startPoint.y)) {
                setPoint(1, newTime, newPrice);
            } else {
                // A press anywhere other than a handle moves the whole drawing.
                shiftPoints(startPoint, endPoint, initialDrawingModel, timeConverter, priceConverter, referencePriceProvider);
            }
        }
    }

    private void shiftPoints(
        Point startPoint,
        Point endPoint,
        FibRetracementModel initialDrawingModel,
        TimeAxisConverter timeConverter,
        PriceAxisConverter priceConverter,
        ReferencePriceProvider referencePriceProvider)
    {
        // The offset is applied to the initial model, not the current one, so repeated calls
        // during one drag do not pile up. For example, fpTime = 100 and dX = 20 always give the
        // time at pixel 120.
        int dX = endPoint.x - startPoint.x;
        int dY = endPoint.y - startPoint.y;

        DrawingPoint fp = initialDrawingModel.getFirstPoint();
        DrawingPoint sp = initialDrawingModel.getSecondPoint();
        int fpTime = ChartConverter.convertTimeToPixels(fp.getTime(), timeConverter);
        // Prices are kept as double pixels so the shift adds no rounding error on the price axis;
        // times are whole pixels.
        double fpPrice = ChartConverter.convertPriceToPixelsAsDouble(fp.getPrice(), priceConverter, referencePriceProvider);
        int spTime = ChartConverter.convertTimeToPixels(sp.getTime(), timeConverter);
        double spPrice = ChartConverter.convertPriceToPixelsAsDouble(sp.getPrice(), priceConverter, referencePriceProvider);

        if (ChartConverter.isValidIntegers(fpTime, spTime, dX, dY) && ChartConverter.isValidDoubles(fpPrice, spPrice)) {
            getModel().getFirstPoint().setTime(ChartConverter.convertPixelsToTime(dX + fpTime, timeConverter));
            getModel().getSecondPoint().setTime(ChartConverter.convertPixelsToTime(dX + spTime, timeConverter));
            getModel().getFirstPoint().setPrice(ChartConverter.convertPixelsToPrice(dY + fpPrice, priceConverter, referencePriceProvider));
            getModel().getSecondPoint().setPrice(ChartConverter.convertPixelsToPrice(dY + spPrice, priceConverter, referencePriceProvider));
        }
    }

    @Override
    public boolean isPointOver(
        int x, int y, TimeAxisConverter timeConverter, PriceAxisConverter priceConverter,
        ReferencePriceProvider referencePriceProvider)
    {
        // Checks run from the most specific target to the least: end handles, main line, each
        // level line, then background bands. The first match returns true.
        FibRetracementModel model = getModel();
        Point p1 = SwingCommonPainterUtils.toPoint(
            model.getFirstPoint(), timeConverter, priceConverter, referencePriceProvider);
        Point p2 = SwingCommonPainterUtils.toPoint(
            model.getSecondPoint(), timeConverter, priceConverter, referencePriceProvider);
        if (DrawingsPointOverUtils.isPointOverPoint(x, y, p1) || DrawingsPointOverUtils.isPointOverPoint(x, y, p2)) {
            return true;
        }

        if (DrawingsPointOverUtils.isPointOverLine(x, y, p1.x, p1.y, p2.x, p2.y)) {
            return true;
        }

        int minX = model.getLeftExpansion().isEnabled() ? 0 : Math.min(p1.x, p2.x);
        // With right expansion, maxX is stretched to the cursor x when x is further right, so any
        // point to the right of the drawing counts as inside the level span.
        int maxX = model.getRightExpansion().isEnabled() ? Math.max(x, Math.max(p1.x, p2.x)) : Math.max(p1.x, p2.x);

        // Integer.MIN_VALUE marks that no enabled level has been seen yet, so the first level
        // cannot form a band.
        int prevLevel = Integer.MIN_VALUE;
        for (SegmentModel segment : FibRetracementPainter.getSegments(model)) {

            if (!segment.isEnabled()) {
                continue;
            }

            // Levels are computed from the current points' pixel Ys, the same way paintActive
            // computes them, so hit rows match painted rows.
            int level = FibRetracementPainter.getSegmentLevel(p1.getY(), p2.getY(), segment);

            if (DrawingsPointOverUtils.isPointOverLine(x, y, minX, level, maxX, level)) {
                return true;
            }

            // A band is hit when the cursor lies within the horizontal span and on the vertical
            // stretch between the previous and current level at the cursor's own x. This counts
            // the inside of a filled band as part of the drawing.
            if (model.getBackground().isEnabled() && prevLevel > Integer.MIN_VALUE && minX <= x && maxX >= x) {
                if (DrawingsPointOverUtils.isPointOverLine(x, y, x, prevLevel, x, level)) {
                    return true;
                }
            }
            prevLevel = level;
        }
        return false;
    }

    @Override
    public Icon getIcon() {
        // The icon is a shared constant from the tool combo, so the toolbar and this drawing show
        // the same image.
        return DrawingToolCombo.FIBONACCI_RETRACEMENT;
    }

    @Override
    public double getTopBorder(
        TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider)
    {
        // The top border is the smallest level pixel, taken from getTopSegmentY.
        return getSegmentY(priceAxisConverter, referencePriceProvider, false);
    }

    @Override
    public double getBottomBorder(
        TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider)
    {
        // The bottom border is the largest level pixel, taken from getBottomSegmentY.
        return getSegmentY(priceAxisConverter, referencePriceProvider, true);
    }

    private double getSegmentY(
        PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider, boolean bottom)
    {
        DrawingPoint fp = getModel().getFirstPoint();
        // Only the price axis matters here: both points are converted to pixel Ys, and every level
        // is derived from those two values.
        double fpY = ChartConverter.convertPriceToPixelsAsDouble(fp, priceAxisConverter, referencePriceProvider);
        DrawingPoint sp = getModel().getSecondPoint();
        double spY = ChartConverter.convertPriceToPixelsAsDouble(sp, priceAxisConverter, referencePriceProvider);
        // bottom selects the largest pixel Y; otherwise the smallest is returned.
        return bottom ? getBottomSegmentY(fpY, spY) : getTopSegmentY(fpY, spY);
    }

    /**
     * Returns the largest pixel Y among both points and all enabled levels. It starts from the
     * larger of the two point Ys.
     */
    private double getBottomSegmentY(double fpY, double spY) {
        double maximum = Math.max(fpY, spY);
        for (SegmentModel segment : getModel().getSegments()) {
            if (!segment.isEnabled()) {
                continue;
            }

            // The level is an int widened for comparison. For example, fpY = 200 and spY = 100
            // start the maximum at 200, and a level at 250 raises it to 250.
            int level = FibRetracementPainter.getSegmentLevel(fpY, spY, segment);
            if (Double.compare(maximum, level) < 0) {
                maximum = level;
            }
        }
        return maximum;
    }

    /**
     * Returns the smallest pixel Y among both points and all enabled levels. It starts from the
     * smaller of the two point Ys.
     */
    private double getTopSegmentY(double fpY, double spY) {
        double minimum = Math.min(fpY, spY);
        for (SegmentModel segment : getModel().getSegments()) {
            if (!segment.isEnabled()) {
                continue;
            }

            // Smaller pixel Y is higher on screen, so a level above both points lowers the
            // minimum. For example, with points at 100 and 200, a level at 40 makes the result 40.
            int level = FibRetracementPainter.getSegmentLevel(fpY, spY, segment);
            if (Double.compare(minimum, level) > 0) {
                minimum = level;
            }
        }
        return minimum;
    }
}
