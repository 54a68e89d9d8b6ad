package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.base.ModelListener;

/**
 * Marker subtype of ModelListener that adds no members.
 */
public interface TunableModelListener<M> extends ModelListener<M> {
}
