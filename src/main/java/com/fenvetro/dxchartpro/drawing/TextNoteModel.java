/*
 * Models a text note drawing built from four nested parts: a background highlighter, a line style,
 * one anchor point and a text model. Every listener call goes to the base model and then to all
 * four parts, so changes inside any part reach the same listeners. Each setter replaces a part and
 * fires REPAINT. setLineStyle and setPoint pass the swap through moveListeners, while setText and
 * setBackground store the given object directly. The single point supplies the price that
 * getPrices reports.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.model.DrawingMode;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Drawing model for {@code TEXT_NOTE} drawing mode
 */
@Originator
public class TextNoteModel extends InternalDrawingModel implements DrawingWithBackground {

    /**
     * Type object built from DrawingMode.TEXT_NOTE and shared by all text notes.
     */
    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.TEXT_NOTE);

    public TextNoteModel() {
    }

    public TextNoteModel(ChartSettings chartSettings) {
        super(chartSettings);
    }

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    /**
     * Each new note starts with a background built from the neutral chart color.
     */
    @OriginatorState(group = "STYLE")
    private HighlighterModel background = new HighlighterModel(false, 50, ChartColor.valueOf(ColorType.NEUTRAL));
    @OriginatorState(group = "STYLE")
    private LineStyle lineStyle = new LineStyle();
    @OriginatorState
    private DrawingPoint point = new DrawingPoint();
    @OriginatorState(group = "STYLE")
    private TextModel text = new TextModel();


    /**
     * The order is base model, line style, point, text, then background; the two remove methods
     * below go through the same list.
     */
    @Override
    public void addModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.addModelListener(listener);
        lineStyle.addModelListener(listener);
        point.addModelListener(listener);
        text.addModelListener(listener);
        background.addModelListener(listener);
    }

    @Override
    public void removeModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.removeModelListener(listener);
        lineStyle.removeModelListener(listener);
        point.removeModelListener(listener);
        text.removeModelListener(listener);
        background.removeModelListener(listener);
    }

    @Override
    public void removeModelListenerByType(@Nonnull Class<?> listenerClass) {
        super.removeModelListenerByType(listenerClass);
        lineStyle.removeModelListenerByType(listenerClass);
        point.removeModelListenerByType(listenerClass);
        text.removeModelListenerByType(listenerClass);
        background.removeModelListenerByType(listenerClass);
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = moveListeners(this.lineStyle, lineStyle);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public DrawingPoint getPoint() {
        return point;
    }

    public void setPoint(DrawingPoint point) {
        this.point = moveListeners(this.point, point);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public TextModel getText() {
        return text;
    }

    public void setText(TextModel text) {
        this.text = text;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    @Override
    public List<Double> getPrices() {
        return Collections.singletonList(point.getPrice());
    }

    @Override
    public TextNoteModel clone() throws CloneNotSupportedException {
        // Each nested part of the copy is replaced with a clone through its setter, which fires
        // REPAINT four times on the copy. The copy therefore does not keep the part references
        // that super.clone copied.
        TextNoteModel result = (TextNoteModel) super.clone();
        result.setLineStyle(lineStyle.clone());
        result.setBackground(background.clone());
        result.setPoint(getPoint().clone());
        result.setText(getText().clone());
        return result;
    }

    @Override
    public HighlighterModel getBackground() {
        return background;
    }

    @Override
    public void setBackground(HighlighterModel background) {
        this.background = background;
        fireModelChanged(DrawingEvent.REPAINT);
    }

}
