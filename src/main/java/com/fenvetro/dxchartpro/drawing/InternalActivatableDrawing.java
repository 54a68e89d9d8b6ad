/*
 * Narrows TunableDrawing to drawings whose model is an InternalDrawingModel, and adds no methods.
 */
package com.fenvetro.dxchartpro.drawing;

public interface InternalActivatableDrawing<M extends InternalDrawingModel> extends TunableDrawing<M> {
}
