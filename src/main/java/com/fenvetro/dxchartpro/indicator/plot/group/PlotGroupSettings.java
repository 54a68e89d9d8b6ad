/*
 * Common model base for plot group settings, letting subclasses fire indicator events to their
 * listeners.
 */
package com.fenvetro.dxchartpro.indicator.plot.group;

import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.event.IndicatorEvent;

public abstract class PlotGroupSettings extends SimpleModel<IndicatorEvent> {

}
