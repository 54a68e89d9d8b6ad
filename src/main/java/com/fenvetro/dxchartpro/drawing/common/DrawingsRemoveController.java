package com.fenvetro.dxchartpro.drawing.common;

import java.util.List;

/**
 * Interface to remove {@link Drawing drawings} by list.
 *
 */
public interface DrawingsRemoveController<D extends Drawing<?>> {
    /**
     * Remove {@link Drawing drawings} from the current drawings listened by chart.
     */
    void removeDrawings(List<D> drawings);
}
