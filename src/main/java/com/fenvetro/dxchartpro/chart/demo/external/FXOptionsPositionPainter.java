/*
 * Paints one options position: a small dot at the expiration time and strike price. A label of the
 * form "dd/MM price C|P" sits beside the dot, with up to 12 characters of the comment below it.
 * Each paint recomputes labelArea, which isPointOver uses, so hit testing follows the last painted
 * layout. paint uses the model's color and paintActive the active-drawing color, and both run the
 * same private layout method. Mouse drag, drop and setPoint leave the model unchanged, and the
 * tuning panel edits only the comment and color.
 */
package com.fenvetro.dxchartpro.chart.demo.external;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.chart.ChartControlsMessageBundle;
import com.fenvetro.dxchartpro.chart.settings.DrawingSettings;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.DrawingsPointOverUtils;
import com.fenvetro.dxchartpro.drawing.TunableDrawing;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.ui.ChartTabbedPane;

import java.awt.Point;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Painter of options position drawings.
 */
class FXOptionsPositionPainter implements ActivatableDrawing<FXOptionsPositionModel>,
        Comparable<FXOptionsPositionPainter>, TunableDrawing<FXOptionsPositionModel> {
    /**
     * Day and month only, in the JVM default time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("dd/MM");

    private static final String descriprionPattern = "Options Position {0}";
    private static final String labelPattern = "{0} {1} {2}";
    /**
     * Comments longer than this are cut to their first 12 characters when painted.
     */
    private static int COMMENT_LENGTH = 12;
    private static final int POINT_SIZE = 6;
    private static final int LABEL_H_GAP = 5;
    /**
     * Serves as horizontal padding around the text and also as the vertical padding of labelArea.
     */
    private static final int LABEL_W_GAP = 10;

    private final ChartColor activeColor = ChartColor.valueOf(ColorType.ACTIVE_DRAWING);
    private Rectangle labelArea;
    private FXOptionsPositionModel model;

    public FXOptionsPositionPainter(FXOptionsPositionModel model) {
        this.model = model;
    }

    @Override
    public void dragByMouse(Point startPoint, Point endPoint, FXOptionsPositionModel drawingModel, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        // do nothing
    }

    @Override
    public void dropByMouse(Point startPoint, Point endPoint, FXOptionsPositionModel drawingModel, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        // do nothing
    }

    public boolean isPointOver(int x, int y, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        // labelArea is assigned only in paint, so before the first paint no point is over the
        // drawing.
        return labelArea != null && DrawingsPointOverUtils.isPointOverRectangle(x, y, labelArea.x, labelArea.y, labelArea.width, labelArea.height);
    }

    /**
     * Orders painters by position key.
     */
    @Override
    public int compareTo(FXOptionsPositionPainter externalDrawingPainter) {
        return Long.compare(model.getKey(), externalDrawingPainter.getModel().getKey());
    }

    @Override
    public FXOptionsPositionModel getModel() {
        return model;
    }

    /**
     * Builds "Options Position " followed by the same label that is painted, formatted with the
     * given price formatter.
     */
    public String getDescription(boolean fullName, PriceFormatter priceFormatter, String dateTimePattern) {
        return MessageFormat.format(descriprionPattern, getMess(priceFormatter));
    }

    public void setPoint(int index, long time, double price) {
    }

    /**
     * A position has a single anchor point.
     */
    public int getVertexCount() {
        return 1;
    }

    @Override
    public void paint(ChartCanvas chartCanvas, ChartData<?> chartData, DrawingInfo drawingInfo) {
        chartCanvas.setColor(model.getColor());
        paint(chartCanvas, drawingInfo);
    }

    public void paintActive(ChartCanvas chartCanvas, ChartData<?> chartData, DrawingInfo drawingInfo) {
        chartCanvas.setColor(activeColor);
        paint(chartCanvas, drawingInfo);
    }

    private void paint(ChartCanvas chartCanvas, DrawingInfo drawingInfo) {
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();
        int y = (int) priceAxisConverter.convertPriceToPixels(model.getPrice());
        int x = timeAxisConverter.convertTimeToPixels(model.getTime());

        // A 6-pixel square with arc 6, centred on the pixel of the expiration time and strike
        // price, so it is drawn as a dot.
        chartCanvas.fillRoundRect(x - POINT_SIZE / 2, y - POINT_SIZE / 2, POINT_SIZE, POINT_SIZE, POINT_SIZE);

        String label = getMess(drawingInfo.getPriceFormatter());

        double labelWidth = chartCanvas.getStringsWidth(label);
        double labelHeight = chartCanvas.getStringsHeight(label) - 3;

        String comment = model.getComment();
        double commentWidth = 0;
        double commentHeight = 0;

        double labelPanelHeight = labelHeight;
        // Without a comment the panel is one text line high; with one, it adds the comment's
        // height plus a 5-pixel gap.
        if (comment != null) {
            comment = comment.length() > COMMENT_LENGTH ? comment.substring(0, COMMENT_LENGTH) : comment;
            commentWidth = chartCanvas.getStringsWidth(comment);
            commentHeight = chartCanvas.getStringsHeight(comment) - 3;
            labelPanelHeight += commentHeight + LABEL_H_GAP;
        }

        // The width is that of the wider text plus 10 pixels on each side.
        int areaWidth = LABEL_W_GAP * 2 + (int) Math.max(labelWidth, commentWidth);

        int areaX = x - LABEL_W_GAP;
        // If the label would pass the canvas's right edge, it moves left of the dot. With canvas
        // width 800, x = 780 and text 60 wide, areaWidth is 80 and 860 > 800, so x becomes 700 and
        // both areaX and startX become 710.
        if (x + areaWidth > chartCanvas.getWidth()) {
            x -= areaWidth;
            areaX = x + LABEL_W_GAP;
        }
        int startX = x + LABEL_W_GAP;
        // Centres the panel vertically on the dot. For a text height of 15 (labelHeight 12) and no
        // comment, the half height is 6 and the label is drawn at y + 6. With an equally tall
        // comment, the panel is 29 and its half is 15, so the label goes at y - 3 and the comment
        // at y + 14.
        int halfPanelHeight = (int) Math.ceil(labelPanelHeight / 2);
        int startY = y + (int) labelHeight - halfPanelHeight;

        // The hit box starts labelHeight plus 10 pixels above the dot and is 10 pixels taller than
        // the panel at top and bottom. With labelHeight 12 and no comment, it covers y - 22 to y +
        // 10.
        labelArea = new Rectangle(areaX, y - (int) labelHeight - LABEL_W_GAP, areaWidth, (int) labelPanelHeight + LABEL_W_GAP * 2);

        chartCanvas.drawString(label, startX, startY);
        if (comment != null)
            chartCanvas.drawString(comment, startX, startY + (int) labelHeight + LABEL_H_GAP);
    }

    private String getMess(PriceFormatter priceFormatter) {
        // The time in epoch milliseconds is shown as day/month. The price goes through the
        // caller's formatter, and the type becomes C for CALL and P otherwise.
        Date date = new Date(model.getTime());
        return MessageFormat.format(labelPattern, format.format(date), priceFormatter.format(model.getPrice()),
                model.getOptionType() == OptionType.CALL ? "C" : "P");
    }

    /**
     * Returns a tabbed pane with one parameters tab, which holds the comment and color editor.
     */
    public JComponent createTuningPanel(DrawingsSettingsFactory<JComponent> drawingsSettingsFactory) {
        JTabbedPane result = new ChartTabbedPane();
        result.addTab(L10N.getMessage(ChartControlsMessageBundle.PARAMETERS_TAB), new FXOptionsPositionTuningPane(model));
        return result;
    }

    public Icon getIcon() {
        return null;
    }


    /**
     * When the expiration's pixel falls between 0 and the last visible candle position, this
     * returns the price's pixel y. Otherwise it returns positive infinity, which leaves any
     * minimum of top borders unchanged.
     */
    public double getTopBorder(TimeAxisConverter timeAxis, PriceAxisConverter priceAxis,
                               ReferencePriceProvider referencePriceProvider) {
        int xMax = timeAxis.getLastVisibleCandlePosition();
        int xPos = timeAxis.convertTimeToPixels(getModel().getTime());
        return xPos >= 0 && xPos <= xMax ? priceAxis.convertPriceToPixels(getModel().getPrice()) : Double.POSITIVE_INFINITY;
    }

    /**
     * Mirrors getTopBorder but returns negative infinity out of range, which leaves any maximum of
     * bottom borders unchanged.
     */
    public double getBottomBorder(TimeAxisConverter timeAxis, PriceAxisConverter priceAxis,
                                  ReferencePriceProvider referencePriceProvider) {
        int xMax = timeAxis.getLastVisibleCandlePosition();
        int xPos = timeAxis.convertTimeToPixels(getModel().getTime());
        return xPos >= 0 && xPos <= xMax ? priceAxis.convertPriceToPixels(getModel().getPrice()) : Double.NEGATIVE_INFINITY;
    }

    /**
     * The drawing is hidden only when settings exist and hide all orders; null settings mean
     * visible.
     */
    public boolean isVisible(DrawingSettings drawingSettings) {
        return drawingSettings == null || !drawingSettings.getHideAllOrders();
    }
}
