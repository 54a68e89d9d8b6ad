/*
 * Fills a DrawingRegister with one creator function for each of seventeen drawing types, keyed by
 * each model class's DRAWING_TYPE value rather than by class identity. Each lambda casts its
 * argument to the model class that matches its key. A model of another class passed under that key
 * therefore fails with ClassCastException when the drawing is created, not when it is registered.
 * Registration only stores the functions; nothing is built until the register invokes a lambda.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.register.DrawingRegister;
import com.fenvetro.dxchartpro.drawing.register.Register;

/**
 * Implementation of {@link Register}, which registers <code>Drawings</code> using
 * data from {@link DrawingRegister}
 *
 */
public class SwingDrawingRegister implements Register<ActivatableDrawing<?>> {

    @Override
    public void registerDrawings(final DrawingRegister<ActivatableDrawing<?>> drawingfactory) {
        // Price and time levels are built from the model alone; they take no marker painter.
        drawingfactory.registerDrawingType(
                PriceLevelModel.DRAWING_TYPE,
                model -> new SwingPriceLevel((PriceLevelModel) model));

        drawingfactory.registerDrawingType(
                TimeLevelModel.DRAWING_TYPE,
                model -> new SwingTimeLevel((TimeLevelModel) model));

        // Every type registered from here on also receives the register's marker painter.
        drawingfactory.registerDrawingType(
                ChannelModel.DRAWING_TYPE,
                model -> new SwingChannel((ChannelModel) model, drawingfactory.getDrawingMarkerPainter()));

        drawingfactory.registerDrawingType(
                FlatTopBottomModel.DRAWING_TYPE,
                model -> new SwingFlatTopBottom((FlatTopBottomModel) model, drawingfactory.getDrawingMarkerPainter()));

        drawingfactory.registerDrawingType(
                DisjointAngleModel.DRAWING_TYPE,
                model -> new SwingDisjointAngle((DisjointAngleModel) model, drawingfactory.getDrawingMarkerPainter()));

        drawingfactory.registerDrawingType(
                TrendLineModel.DRAWING_TYPE,
                model -> new SwingTrendLine((TrendLineModel) model, drawingfactory.getDrawingMarkerPainter()));

        drawingfactory.registerDrawingType(
                ArrowModel.DRAWING_TYPE,
                model -> new SwingArrow((ArrowModel) model, drawingfactory.getDrawingMarkerPainter()));

        drawingfactory.registerDrawingType(
                RayModel.DRAWING_TYPE,
                model -> new SwingRay((RayModel) model, drawingfactory.getDrawingMarkerPainter()));

        drawingfactory.registerDrawingType(
                HorizontalRayModel.DRAWING_TYPE,
                model -> new SwingHorizontalRay((HorizontalRayModel) model, drawingfactory.getDrawingMarkerPainter()));

        drawingfactory.registerDrawingType(
                ExtendedLineModel.DRAWING_TYPE,
                model -> new SwingExtendedLine((ExtendedLineModel) model, drawingfactory.getDrawingMarkerPainter()));

        drawingfactory.registerDrawingType(
                OvalModel.DRAWING_TYPE,
                model -> new SwingOval((OvalModel) model, drawingfactory.getDrawingMarkerPainter()));

        drawingfactory.registerDrawingType(
                InscribedOvalModel.DRAWING_TYPE,
                model -> new SwingInscribedOval((InscribedOvalModel) model, drawingfactory.getDrawingMarkerPainter()));

        drawingfactory.registerDrawingType(
                TextNoteModel.DRAWING_TYPE,
                model -> new SwingTextNote((TextNoteModel) model, drawingfactory.getDrawingMarkerPainter()));

        drawingfactory.registerDrawingType(
                PitchforkModel.DRAWING_TYPE,
                model -> new SwingPitchfork((PitchforkModel) model, drawingfactory.getDrawingMarkerPainter()));

        drawingfactory.registerDrawingType(
                FibonacciCirclesModel.DRAWING_TYPE,
                model -> new SwingFibonacciCircles((FibonacciCirclesModel) model, drawingfactory.getDrawingMarkerPainter()));

        drawingfactory.registerDrawingType(
                FibRetracementModel.DRAWING_TYPE,
                model -> new SwingFibRetracement((FibRetracementModel) model, drawingfactory.getDrawingMarkerPainter()));

        drawingfactory.registerDrawingType(
                FibRaysModel.DRAWING_TYPE,
                model -> new SwingFibRays((FibRaysModel) model, drawingfactory.getDrawingMarkerPainter()));
    }
}
