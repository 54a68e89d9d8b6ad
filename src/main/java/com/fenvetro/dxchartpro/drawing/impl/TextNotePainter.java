/*
 * Paints a single-point text note: the model's time and price anchor is converted to pixels, the
 * note's lines are drawn to the right of it and centred on it vertically, and a marker is drawn at
 * the anchor. The measured text size is then written back into the model. paintHighlight fills a
 * padded background box around the same text when the background is enabled. getDescription builds
 * a short or detailed localized label, and compareTo orders notes by anchor and then by text. The
 * static getTextNote computes the same anchor outside painting.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.base.TextNote;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartFontStyle;
import com.fenvetro.dxchartpro.drawing.DrawingMarkerStyle;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.LineStyle;
import com.fenvetro.dxchartpro.drawing.TextNoteModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;

/**
 * Painter for {@link TextNoteModel}.
 */
public class TextNotePainter extends CommonDrawingPainter<TextNoteModel, TextNotePainter> {
    /**
     * Longer note text is cut to this many characters plus "...", so a 50-character note shows as
     * 43 characters in the description.
     */
    public static final int DESCRIPTION_LENGTH_LIMIT = 40;
    // horizontal gap between the anchor point and the text
    public static final int INTERVAL_POINT_TEXT = 4;

    /**
     * Draws the anchor marker after the text has been painted.
     */
    private final DrawingMarkerPainter markerPainter;

    public TextNotePainter(TextNoteModel model, DrawingMarkerPainter markerPainter) {
        super(model, 1);
        this.markerPainter = markerPainter;
    }

    /**
     * Computes the anchor pixels the same way paint does, but returns null instead of a TextNote
     * when either coordinate fails isValidIntegers, so callers must handle null.
     */
    public static TextNote getTextNote(TextNoteModel model, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider)
    {
        DrawingPoint drawingPoint = model.getPoint();
        int x = ChartConverter.convertTimeToPixels(drawingPoint, timeAxisConverter);
        int y = ChartConverter.convertPriceToPixels(drawingPoint, priceAxisConverter, referencePriceProvider);
        String text = model.getText().getText();
        return ChartConverter.isValidIntegers(x, y) ? new TextNote(x, y, text) : null;
    }

    @Override
    public void setPoint(int pointIndex, long time, double price) {
        super.setPoint(pointIndex, time, price);
        // Only index 0 is accepted; any other index throws, but only after super.setPoint has
        // already run.
        switch (pointIndex) {
            case 0:
                DrawingPoint drawingPoint = model.getPoint();
                drawingPoint.setPrice(price);
                drawingPoint.setTime(time);
                // Placing the point clears the text, so a newly placed note starts empty.
                model.getText().setText("");
                break;
            default:
                throw new IllegalStateException("Unexpected point index: " + pointIndex);
        }
    }

    @Override
    public void paint(ChartCanvas g, ChartData<?> cs, DrawingInfo drawingInfo) {
        TimeAxisConverter tac = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter pac = drawingInfo.getPriceAxisConverter();
        int horizontalMargin = INTERVAL_POINT_TEXT;
        TextNoteModel model = getModel();
        LineStyle lineStyle = model.getLineStyle();
        g.setStroke(lineStyle.getLineStyle(), lineStyle.getWidth());
        g.setColor(model.getColor());

        DrawingPoint drawingPoint = model.getPoint();
        // Stroke and colour are already set on the canvas when this returns early without drawing.
        if (drawingPoint == null) return;
        int x = ChartConverter.convertTimeToPixels(drawingPoint, tac);
        int y = ChartConverter.convertPriceToPixels(drawingPoint, pac, drawingInfo.getReferencePriceProvider());
        if (!ChartConverter.isValidIntegers(x, y)) return;

        String noteText = model.getText().getText();
        if (noteText == null) return;
        String[] text = noteText.split("\n");
        // The font size comes from getAdjustedSize applied to the canvas's current font size,
        // always in normal style.
        g.adjustFont(model.getText().getAdjustedSize(g.getFont().getSize()), EnumSet.of(ChartFontStyle.NORMAL));
        int h = (int) Math.round(g.getStringsHeight(text));
        // Text starts INTERVAL_POINT_TEXT pixels right of the anchor, with its top at y - h/2 so
        // the block is centred on the anchor; with y=200 and h=30 the top is at 185.
        g.drawStrings(text, x + horizontalMargin, y - h / 2);
        int anchorShift = model.getLineStyle().getWidth();
        DrawingMarkerStyle markerStyle = model.getPoint().getMarkerStyle();
        // The line width is passed as the marker's shift from the anchor.
        markerPainter.paintReversed(g, markerStyle, anchorShift, x, y);
        // Height and width are stored only after a successful paint, so they reflect the last
        // paint's font and text.
        model.getText().setHeight(h);
        model.getText().setWidth(Math.round(g.getStringsWidth(text)));
    }

    @Override
    public void paintHighlight(ChartCanvas g, ChartData<?> cs, DrawingInfo drawingInfo) {
        // Nothing is highlighted unless the model's background is enabled.
        if (!model.getBackground().isEnabled()) {
            return;
        }
        TimeAxisConverter tac = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter pac = drawingInfo.getPriceAxisConverter();
        int horizontalMargin = INTERVAL_POINT_TEXT;
        // Padding in pixels added around the text box.
        int selectionWithAnchor = 6;

        DrawingPoint drawingPoint = model.getPoint();
        int x = ChartConverter.convertTimeToPixels(drawingPoint, tac);
        int y = ChartConverter.convertPriceToPixels(drawingPoint, pac, drawingInfo.getReferencePriceProvider());
        if (!ChartConverter.isValidIntegers(x, y)) return;

        String noteText = model.getText().getText();
        if (noteText == null) return;
        String[] text = noteText.split("\n");
        g.adjustFont(model.getText().getAdjustedSize(g.getFont().getSize()), EnumSet.of(ChartFontStyle.NORMAL));
        int w = (int) Math.round(g.getStringsWidth(text));
        int h = (int) Math.round(g.getStringsHeight(text));
        g.setColor(model.getBackground().getColor(), model.getBackground().getAlpha());

        // The box extends 6 pixels past the text on the left, right and top, but its bottom stops
        // at y + h/2. With x=100, y=200, w=80 and h=30, the rectangle starts at (98, 179) and is
        // 92 by 36, ending at y=215.
        g.fillRect(x + horizontalMargin - selectionWithAnchor, y - h / 2 - selectionWithAnchor, w + selectionWithAnchor * 2, h + selectionWithAnchor);
    }

    @Override
    public String getDescription(boolean shouldBePreciseName, PriceFormatter priceFormatter, String timeFormatPattern) {
        if (!shouldBePreciseName) {
            return L10N.getMessage(DrawingPaintersMessageBundle.TEXT_NOTE);
        }
        // A new formatter is built on each call from the caller's pattern; the point's time is
        // used as epoch milliseconds.
        DateFormat timeFormat = new SimpleDateFormat(timeFormatPattern);
        String time = timeFormat.format(new Date(model.getPoint().getTime()));
        String price = priceFormatter.format(model.getPoint().getPrice());
        String text = model.getText().getText();
        text = text.length() > DESCRIPTION_LENGTH_LIMIT ? text.substring(0, DESCRIPTION_LENGTH_LIMIT) + "..." : text;
        return L10N.getMessage(DrawingPaintersMessageBundle.TEXT_NOTE_AT, text, time, price);
    }

    @Override
    public int compareTo(TextNotePainter o) {
        // Anchors are compared first; on a tie the text decides, with null text ordered before any
        // non-null text.
        int comparedAnchors = DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getPoint(), o.model.getPoint());
        if (comparedAnchors == 0) {
            String thisText = model.getText().getText();
            String otherText = o.getModel().getText().getText();
            if (thisText == null) {
                return otherText == null ? 0 : -1;
            }
            if (otherText == null) {
                return 1;
            }
            return thisText.compareTo(otherText);
        }
        return comparedAnchors;
    }
}
