/*
 * Swing-side collection of trading drawings that forwards each drawing model change to the
 * drawings controller.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.register.DrawingCreator;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.model.TradingChartData;

public class SwingTradings extends Tradings<ActivatableDrawing<?>, SwingDrawingsController> implements ModelListener<DrawingEvent> {
  public SwingTradings(DrawingCreator<ActivatableDrawing<?>> factory, TradingChartData<?> chartData, UpdateEventListener updateEventListener, ChartSettings chartSettings) {
    super(factory, chartData, updateEventListener, chartSettings);
  }

  @Override
  public void onModelChange(DrawingEvent event) {
    // The event itself is not inspected; any change triggers the controller's active-drawing
    // handling.
    drawingsOwner.onActiveDrawingEvent();
  }
}
