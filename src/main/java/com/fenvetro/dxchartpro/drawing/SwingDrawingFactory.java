/*
 * Turns a drawing model into the Swing drawing that renders it, choosing the branch by the model's
 * exact runtime class. Price and time levels are built from the model alone. Every other supported
 * type also receives the marker painter returned by getDrawingMarkerPainter, which by default is
 * the single painter held by this factory, so those drawings share one instance. A model whose
 * class matches no branch raises IllegalArgumentException.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.common.DrawingsFactory;
import com.fenvetro.dxchartpro.drawing.impl.DefaultDrawingMarkerPainter;

public class SwingDrawingFactory implements DrawingsFactory<ActivatableDrawing<?>> {

    /**
     * Created once per factory; drawings made by two different factories get two different
     * painters.
     */
    private final DefaultDrawingMarkerPainter drawingMarkerPainter = new DefaultDrawingMarkerPainter();

    @Override
    public ActivatableDrawing<?> createDrawing(DrawingModel model) {
        // A null model fails here with NullPointerException before any branch is tried.
        Class<? extends DrawingModel> modelClass = model.getClass();
        // exact class match: subclasses of a model are not accepted
        if (PriceLevelModel.class.equals(modelClass)) {
            return new SwingPriceLevel((PriceLevelModel) model);
        } else if (TimeLevelModel.class.equals(modelClass)) {
            return new SwingTimeLevel((TimeLevelModel) model);
        } else if (ChannelModel.class.equals(modelClass)) {
            // Each branch from here on fetches the painter through the getter rather than the
            // field, so a subclass overriding getDrawingMarkerPainter changes the painter every
            // marker-bearing drawing receives.
            return new SwingChannel((ChannelModel) model, getDrawingMarkerPainter());
        } else if (FlatTopBottomModel.class.equals(modelClass)) {
            return new SwingFlatTopBottom((FlatTopBottomModel) model, getDrawingMarkerPainter());
        } else if (DisjointAngleModel.class.equals(modelClass)) {
            return new SwingDisjointAngle((DisjointAngleModel) model, getDrawingMarkerPainter());
        } else if (TrendLineModel.class.equals(modelClass)) {
            return new SwingTrendLine((TrendLineModel) model, getDrawingMarkerPainter());
        } else if (ExtendedLineModel.class.equals(modelClass)) {
            return new SwingExtendedLine((ExtendedLineModel) model, getDrawingMarkerPainter());
        } else if (ArrowModel.class.equals(modelClass)) {
            return new SwingArrow((ArrowModel) model, getDrawingMarkerPainter());
        } else if (RayModel.class.equals(modelClass)) {
            return new SwingRay((RayModel) model, getDrawingMarkerPainter());
        } else if (HorizontalRayModel.class.equals(modelClass)) {
            return new SwingHorizontalRay((HorizontalRayModel) model, getDrawingMarkerPainter());
        } else if (OvalModel.class.equals(modelClass)) {
            return new SwingOval((OvalModel) model, getDrawingMarkerPainter());
        } else if (InscribedOvalModel.class.equals(modelClass)) {
            return new SwingInscribedOval((InscribedOvalModel) model, getDrawingMarkerPainter());
        } else if (TextNoteModel.class.equals(modelClass)) {
            return new SwingTextNote((TextNoteModel) model, getDrawingMarkerPainter());
        } else if (PitchforkModel.class.equals(modelClass)) {
            return new SwingPitchfork((PitchforkModel) model, getDrawingMarkerPainter());
        } else if (FibonacciCirclesModel.class.equals(modelClass)) {
            return new SwingFibonacciCircles((FibonacciCirclesModel) model, getDrawingMarkerPainter());
        } else if (FibRetracementModel.class.equals(modelClass)) {
            return new SwingFibRetracement((FibRetracementModel) model, getDrawingMarkerPainter());
        } else if (FibRaysModel.class.equals(modelClass)) {
            return new SwingFibRays((FibRaysModel) model, getDrawingMarkerPainter());
        } else {
            // For example, a class extending TrendLineModel reaches this branch, because
            // Class.equals compares exact types and never checks inheritance.
            throw new IllegalArgumentException("Unexpected drawing model type " + modelClass);
        }
    }

    /**
     * Returns the same instance on every call, so callers share painter state with all drawings
     * this factory built.
     */
    public DrawingMarkerPainter getDrawingMarkerPainter() {
        return drawingMarkerPainter;
    }
}
