/*
 * Implements a text note drawing anchored at one time/price point, painted through a
 * TextNotePainter delegate built from the model and a marker painter. Dragging converts the point
 * of the model from drag start to pixels, adds the mouse offset, and writes the converted time and
 * price back into the current model's point. Hit testing, active painting and the top/bottom
 * border queries all begin with TextNotePainter.getTextNote and give up when it returns null. Hit
 * testing and getBoundingRectangle derive the same text rectangle from line width, marker style
 * and text size. The tuning panel pairs a TextStylePanel with a coordinates panel for the single
 * point.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.base.TextNote;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartFontStyle;
import com.fenvetro.dxchartpro.core.ChartRectangle;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.impl.TextNotePainter;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;

import java.awt.Component;
import java.awt.Point;
import java.util.EnumSet;

import javax.swing.Icon;
import javax.swing.JComponent;

public class SwingTextNote extends SwingTunableDrawing<TextNoteModel, TextNotePainter>
    implements InternalActivatableDrawing<TextNoteModel>
{

    public SwingTextNote(TextNoteModel model, DrawingMarkerPainter marker) {
        super(new TextNotePainter(model, marker));
    }

    @Override
    public void dragByMouse(
        Point mousePointToDrag,
        Point currentPoint,
        Point snapPoint,
        TextNoteModel initialModel,
        TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider)
    {
        // Positions are taken from initialModel, not the current model, so the offset from
        // mousePointToDrag is added to where the note was when the drag began.
        DrawingPoint initialPoint = initialModel.getPoint();
        int xInitial = ChartConverter.convertTimeToPixels(initialPoint.getTime(), timeAxisConverter);
        double yInitial = ChartConverter
            .convertPriceToPixelsAsDouble(initialPoint.getPrice(), priceAxisConverter, referencePriceProvider);
        // If either starting coordinate does not convert to a valid pixel value, the drag is
        // ignored and the model keeps its point.
        if (!ChartConverter.isValidInteger(xInitial) || !ChartConverter.isValidDouble(yInitial))
            return;
        // A press within 5 pixels of the anchor's screen position makes the note follow snapPoint
        // instead of the raw cursor. For example, pressing 3 px from the anchor uses snapPoint.
        Point actualCurrentPoint = mousePointToDrag.distance(SwingCommonPainterUtils
            .toPoint(initialPoint, timeAxisConverter, priceAxisConverter, referencePriceProvider)) < 5 ? snapPoint : currentPoint;
        // Example: press at (100, 50), current point (130, 40), anchor at x = 90 and y = 60.5
        // gives a delta of (30, -10) and a new pixel position of (120, 50.5), which is then
        // converted back to time and price.
        int xDelta = actualCurrentPoint.x - mousePointToDrag.x;
        double yDelta = actualCurrentPoint.y - mousePointToDrag.y;
        int x = xInitial + xDelta;
        double y = yInitial + yDelta;
        // The result is written into the live model's point in place, while initialModel stays
        // untouched.
        DrawingPoint drawingPoint = getModel().getPoint();
        drawingPoint.setTime(ChartConverter.convertPixelsToTime(x, timeAxisConverter));
        drawingPoint.setPrice(ChartConverter.convertPixelsToPrice(y, priceAxisConverter, referencePriceProvider));
    }

    @Override
    public void paintActive(ChartCanvas canvas, ChartData<?> chartData, DrawingInfo context) {
        PriceAxisConverter priceAxisConverter = context.getPriceAxisConverter();
        TimeAxisConverter timeAxisConverter = context.getTimeAxisConverter();
        TextNoteModel model = getModel();

        TextNote textNote = TextNotePainter.getTextNote(model, timeAxisConverter, priceAxisConverter, context.getReferencePriceProvider());
        if (textNote == null)
            return;

        // paint 'active' marker
        LineStyle lineStyle = model.getLineStyle();
        int width = lineStyle.getWidth();
        canvas.setStroke(lineStyle.getLineStyle(), width);
        canvas.setColor(ChartColor.valueOf(ColorType.ACTIVE_DRAWING));

        // The marker square grows with line width; width 1 gives a 6 px side. It is drawn so its
        // right edge sits on the anchor x and it is centred vertically on the anchor y.
        int markerSize = 4 + 2 * width;
        canvas.fillRect(textNote.getX() - markerSize, textNote.getY() - markerSize / 2, markerSize, markerSize);

        String noteText = textNote.getText();
        // The marker is painted even when the note has no text; only the highlight and the text
        // itself need non-null text.
        if (noteText == null)
            return;

        delegate.paintHighlight(canvas, chartData, context);

        // draw an active text
        TextModel text = model.getText();
        // The font size is derived from the canvas's current font size through the text model, and
        // the style is forced to NORMAL.
        canvas.adjustFont(text.getAdjustedSize(canvas.getFont().getSize()), EnumSet.of(ChartFontStyle.NORMAL));
        canvas.setColor(model.getColor());
        // Each newline starts a new drawn line. The block is centred vertically on the anchor by
        // half its total height and starts INTERVAL_POINT_TEXT pixels right of the anchor.
        String[] strings = noteText.split("\n");
        int height = (int)Math.round(canvas.getStringsHeight(strings));
        canvas.drawStrings(strings, textNote.getX() + TextNotePainter.INTERVAL_POINT_TEXT, textNote.getY() - height / 2);
    }

    @Override
    protected Component createStylePanel(DrawingsSettingsFactory<JComponent> factory) {
        TextNoteModel model = getModel();
        return new TextStylePanel(factory, model);
    }

    @Override
    protected Component createCoordinatesPanel(DrawingsSettingsFactory<JComponent> factory) {
        TextNoteModel model = getModel();
        return factory.createDrawingCoordinatesPanel()
            .point(model.getPoint())
            .view();
    }

    @Override
    public boolean isPointOver(int x, int y, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
              ReferencePriceProvider referencePriceProvider)
    {
        TextNote textNote = TextNotePainter.getTextNote(getModel(), timeAxisConverter, priceAxisConverter, referencePriceProvider);
        if (textNote == null)
            return false;

        // This first hit area is the same marker square that paintActive fills.
        int pointSize = 4 + 2 * getModel().getLineStyle().getWidth();
        if (DrawingsPointOverUtils.isPointOverRectangle(x, y, textNote.getX() - pointSize,
            textNote.getY() - pointSize / 2, pointSize, pointSize)) {
            return true;
        }

        // The second hit area is the text box. The border is twice the line width, and an extra
        // left offset of twice the border applies unless the marker style is NO. Example: width 1
        // with a marker gives border 2 and offset 4, a box starting 6 px left of the anchor, text
        // width + 8 wide and text height + 4 high.
        DrawingMarkerStyle markerStyle = getModel().getPoint().getMarkerStyle();
        int border = 2 * getModel().getLineStyle().getWidth();
        int offset = (markerStyle == DrawingMarkerStyle.NO) ? 0 : 2 * border;
        TextModel text = getModel().getText();

        int rectX = textNote.getX() - (border + offset);
        int rectY = (int)(textNote.getY() - border - text.getHeight() / 2);
        long rectWidth = text.getWidth() + 2 * border + offset;
        long rectHeight = text.getHeight() + 2 * border;

        return DrawingsPointOverUtils.isPointOverRectangle(x, y, rectX, rectY, rectWidth, rectHeight);
    }

    @Override
    public Icon getIcon() {
        return DrawingToolCombo.TEXT_NOTE;
    }

    @Override
    public JComponent createInitializePanel() {
        TextNoteModel model = getModel();
        // The init panel edits the note's TextModel directly, so typing changes the drawing at
        // once.
        return new TextInitPanel(model.getText(), model);
    }

    @Override
    public double getTopBorder(TimeAxisConverter timeAxis, PriceAxisConverter priceAxis, ReferencePriceProvider referencePriceProvider) {
        // When no text note resolves, the superclass decides the border.
        ChartRectangle rectangle = getBoundingRectangle(timeAxis, priceAxis, referencePriceProvider);
        if (rectangle == null)
            return super.getTopBorder(timeAxis, priceAxis, referencePriceProvider);

        return rectangle.getY();
    }

    @Override
    public double getBottomBorder(TimeAxisConverter timeAxis, PriceAxisConverter priceAxis, ReferencePriceProvider referencePriceProvider) {
        ChartRectangle rectangle = getBoundingRectangle(timeAxis, priceAxis, referencePriceProvider);
        if (rectangle == null)
            return super.getBottomBorder(timeAxis, priceAxis, referencePriceProvider);

        return rectangle.getY() + rectangle.getHeight();
    }

    /**
     * Builds the same box as the second hit area in isPointOver, with int sizes for
     * ChartRectangle. It returns null when getTextNote yields nothing, which sends both border
     * queries to the superclass.
     */
    private ChartRectangle getBoundingRectangle(
        TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider)
    {
        TextNote textNote = TextNotePainter.getTextNote(getModel(), timeAxisConverter, priceAxisConverter, referencePriceProvider);
        if (textNote == null)
            return null;

        DrawingMarkerStyle markerStyle = getModel().getPoint().getMarkerStyle();

        int border = 2 * getModel().getLineStyle().getWidth();
        int offset = (markerStyle == DrawingMarkerStyle.NO) ? 0 : 2 * border;
        TextModel text = getModel().getText();

        int rectX = textNote.getX() - (border + offset);
        int rectY = (int)(textNote.getY() - border - text.getHeight() / 2);
        int rectWidth = (int)(text.getWidth() + 2 * border + offset);
        int rectHeight = (int)(text.getHeight() + 2 * border);

        return new ChartRectangle(rectX, rectY, rectWidth, rectHeight);
    }
}
