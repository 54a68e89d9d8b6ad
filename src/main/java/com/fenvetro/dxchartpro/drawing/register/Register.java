package com.fenvetro.dxchartpro.drawing.register;

import com.fenvetro.dxchartpro.drawing.common.Drawing;

/**
 * Interface that provide customization for drawing registration
 */
public interface Register<D extends Drawing<?>> {
    /**
     * Implementations register their drawing types and factories into the given register.
     */
    void registerDrawings(DrawingRegister<D> register);
}
