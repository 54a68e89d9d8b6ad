/*
 * Maps each concrete drawing model to the painter that renders it and supplies painter ordering
 * shared by the painters. createDrawing picks a painter by the model's exact runtime class. It
 * hands the factory's single marker painter to every painter that draws markers, so all drawings
 * made here share one instance. The price and time level painters are built without one.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.drawing.ArrowModel;
import com.fenvetro.dxchartpro.drawing.ChannelModel;
import com.fenvetro.dxchartpro.drawing.DisjointAngleModel;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.ExtendedLineModel;
import com.fenvetro.dxchartpro.drawing.FibonacciCirclesModel;
import com.fenvetro.dxchartpro.drawing.FlatTopBottomModel;
import com.fenvetro.dxchartpro.drawing.HorizontalRayModel;
import com.fenvetro.dxchartpro.drawing.InscribedOvalModel;
import com.fenvetro.dxchartpro.drawing.OvalModel;
import com.fenvetro.dxchartpro.drawing.PitchforkModel;
import com.fenvetro.dxchartpro.drawing.PriceLevelModel;
import com.fenvetro.dxchartpro.drawing.RayModel;
import com.fenvetro.dxchartpro.drawing.TextNoteModel;
import com.fenvetro.dxchartpro.drawing.TimeLevelModel;
import com.fenvetro.dxchartpro.drawing.TrendLineModel;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.common.DrawingsFactory;

import java.util.Comparator;

/**
 * The factory which can create Painters for drawing model objects.
 */
public class DrawingPaintersFactory implements DrawingsFactory<Drawing<?>> {

    public static final int MAX_DISTANCE = 5;

    /**
     * Orders points by time descending, then by price descending, because p2 is compared against
     * p1. For example, a point at time 20 sorts before one at time 10. Two points at the same time
     * sort by price, the higher first.
     */
    public static final Comparator<DrawingPoint> POINT_COMPARATOR = new Comparator<DrawingPoint>() {
        @Override
        public int compare(DrawingPoint p1, DrawingPoint p2) {
            int dt = Long.valueOf(p2.getTime()).compareTo(p1.getTime());
            return dt != 0 ? dt : Double.compare(p2.getPrice(), p1.getPrice());
        }
    };

    /**
     * One marker painter per factory instance, returned by getDrawingMarkerPainter and passed to
     * each painter created here.
     */
    private final DefaultDrawingMarkerPainter drawingMarkerPainter = new DefaultDrawingMarkerPainter();

    /**
     * Each test uses equals on the class, not instanceof. A subclass of a listed model therefore
     * matches nothing and reaches the exception below, as does any model type not listed.
     */
    @Override
    public CommonDrawingPainter<?, ?> createDrawing(DrawingModel drawingModel) {
        Class<? extends DrawingModel> modelClass = drawingModel.getClass();

        if (PriceLevelModel.class.equals(modelClass))
            return new PriceLevelPainter((PriceLevelModel)drawingModel);
        if (TimeLevelModel.class.equals(modelClass))
            return new TimeLevelPainter((TimeLevelModel)drawingModel);
        if (ChannelModel.class.equals(modelClass))
            return new ChannelPainter((ChannelModel)drawingModel, getDrawingMarkerPainter());
        if (FlatTopBottomModel.class.equals(modelClass))
            return new FlatTopBottomPainter((FlatTopBottomModel)drawingModel, getDrawingMarkerPainter());
        if (DisjointAngleModel.class.equals(modelClass))
            return new DisjointAnglePainter((DisjointAngleModel)drawingModel, getDrawingMarkerPainter());
        if (TrendLineModel.class.equals(modelClass))
            return new TrendLinePainter((TrendLineModel)drawingModel, getDrawingMarkerPainter());
        if (ExtendedLineModel.class.equals(modelClass))
            return new ExtendedLinePainter((ExtendedLineModel)drawingModel, getDrawingMarkerPainter());
        if (ArrowModel.class.equals(modelClass))
            return new ArrowPainter((ArrowModel)drawingModel, getDrawingMarkerPainter());
        if (RayModel.class.equals(modelClass))
            return new RayPainter((RayModel)drawingModel, getDrawingMarkerPainter());
        if (HorizontalRayModel.class.equals(modelClass)) {
            return new HorizontalRayPainter((HorizontalRayModel)drawingModel, getDrawingMarkerPainter());
        }
        if (OvalModel.class.equals(modelClass))
            return new OvalPainter((OvalModel)drawingModel, getDrawingMarkerPainter());
        if (InscribedOvalModel.class.equals(modelClass))
            return new InscribedOvalPainter((InscribedOvalModel)drawingModel, getDrawingMarkerPainter());
        if (TextNoteModel.class.equals(modelClass))
            return new TextNotePainter((TextNoteModel)drawingModel, getDrawingMarkerPainter());
        if (PitchforkModel.class.equals(modelClass))
            return new PitchforkPainter((PitchforkModel)drawingModel, getDrawingMarkerPainter());
        if (FibonacciCirclesModel.class.equals(modelClass))
            return new FibonacciCirclesPainter((FibonacciCirclesModel) drawingModel, getDrawingMarkerPainter());
        // The message carries the unmatched class so the caller can see which model had no
        // painter.
        throw new IllegalArgumentException("Unexpected drawing model type " + modelClass);
    }

    @Override
    public DrawingMarkerPainter getDrawingMarkerPainter() {
        return drawingMarkerPainter;
    }
}
