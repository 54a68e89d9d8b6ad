/*
 * Edits one existing active drawing through mouse gestures. A press on the drawing snapshots its
 * model as the baseline. Drags pass the start point, the current point and a snapped point to the
 * drawing along with that baseline. On release, a short move over the drawing is treated as a
 * click, and anything else drops the drawing. A press off the drawing sets stopEditing, and the
 * next click, drag or release clears it and asks the input listener to switch listeners instead of
 * editing.
 */
package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.chart.snap.SnapController;
import com.fenvetro.dxchartpro.chart.snap.SnapResult;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.drawing.TunableDrawing;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;
import com.fenvetro.dxchartpro.util.ChartConverter;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class DrawingEditingData<M extends DrawingModel> extends DrawingData<M> {
    private final IndicatorsComponentInputListener indicatorsComponentInputListener;
    private boolean stopEditing;
    /**
     * Copy of the model taken when editing started or at the last press on the drawing; drags and
     * drops are computed from it, not from the changing live model.
     */
    private M initialModel;
    private Point startPoint;
    private final SnapController snapController;

    public DrawingEditingData(ActivatableDrawing<M> drawing, SwingSubgraphController<?> subgraphController,
                              SwingDrawingsController drawingsController, IndicatorsComponentInputListener indicatorsComponentInputListener,
                              ChartModel<ChartData<Component>, Component> chartModel) {
        super(drawing, subgraphController, drawingsController);
        this.indicatorsComponentInputListener = indicatorsComponentInputListener;
        this.snapController = new SnapController(chartModel.getData(), chartModel.getConfiguration());
        setInitialModel();
    }

    private void setInitialModel() {
        try {
            // Cloning keeps later edits of the live model from changing the baseline; a failure
            // becomes an IllegalStateException that describes the drawing using the host's
            // date-time pattern.
            initialModel = (M) drawing.getModel().clone();
        } catch (CloneNotSupportedException ex) {
            String dateTimePattern = HostSpecificationReference.getSpecification().getDateTimePatterProvider().getDateTimePattern();
            throw new IllegalStateException("Cannot clone " + drawing.getDescription(true, getPriceFormatter(), dateTimePattern), ex);
        }
    }

    public void mousePressed(MouseEvent event) {
        startPoint = event.getPoint();
        if (drawing.isPointOver(startPoint.x, startPoint.y, getTimeAxisConverter(), getCustomConverter(), drawingsController.getCustomReferencePriceProvider()))
            setInitialModel();
        else
            stopEditing = true;
    }

    public void mouseClicked() {
        stopEditingIfNeeded();
    }

    private boolean stopEditingIfNeeded() {
        if (!stopEditing) {
            return false;
        }
        stopEditing = false;
        indicatorsComponentInputListener.setCorrectMouseListener();
        return true;
    }

    void passivateDrawing() {
        drawingsController.getDrawings().passivateDrawing(drawing, subgraphController);
    }

    public void mouseDragged(MouseEvent e) {
        if (stopEditingIfNeeded()) {
            return;
        }
        Point endPoint = e.getPoint();
        // A drag without a recorded press starts from its own point, which gives a zero-length
        // move.
        if (startPoint == null) {
            startPoint = endPoint;
        }
        SnapResult snapResult = snapController.getSnapPoint(endPoint, getCustomConverter(), drawingsController.getCustomReferencePriceProvider(), getTimeAxisConverter());
        // The snapped time and price are turned back into pixels, so the drawing gets a snapped
        // screen point next to the raw one.
        Point snapPoint = new Point(ChartConverter.convertTimeToPixels(snapResult.getTime(), getTimeAxisConverter()),
                ChartConverter.convertPriceToPixels(snapResult.getPrice(), getCustomConverter(), drawingsController.getCustomReferencePriceProvider()));
        drawing.dragByMouse(startPoint, endPoint, snapPoint, initialModel, getTimeAxisConverter(), getCustomConverter(),
                drawingsController.getCustomReferencePriceProvider());
    }

    public void mouseReleased(MouseEvent e) {
        if (stopEditingIfNeeded()) {
            return;
        }
        // With no press recorded yet, there is nothing to drop or click.
        if (startPoint == null) {
            return;
        }
        Point endPoint = e.getPoint();
        // A release within 3 pixels of the press that is still over the drawing counts as a click
        // on it; anything else is a drop.
        if (arePointsClose(startPoint, endPoint) && drawing.isPointOver(endPoint.x, endPoint.y, getTimeAxisConverter(),
                getCustomConverter(), drawingsController.getCustomReferencePriceProvider())) {
            drawing.clickOnActive(endPoint.x, endPoint.y, initialModel, getTimeAxisConverter(), getCustomConverter(),
                    drawingsController.getCustomReferencePriceProvider(), e.getClickCount());
        } else {
            drawing.dropByMouse(startPoint, endPoint, initialModel, getTimeAxisConverter(), getCustomConverter(), drawingsController.getCustomReferencePriceProvider());
        }
    }

    private boolean arePointsClose(Point start, Point end) {
        double epsilon = 3.0d;
        // Euclidean distance: a move of (2,2) gives about 2.83, which is close, while (3,1) gives
        // about 3.16, which is not.
        double delta = Math.sqrt(Math.pow((end.x - start.x), 2) + Math.pow((end.y - start.y), 2));
        return Double.compare(delta, epsilon) <= 0;
    }

    public void doubleClickHandler() {
        // Only tunable drawings are re-activated, with the settings flag set to true.
        if (drawing instanceof TunableDrawing) {
            indicatorsComponentInputListener.activateDrawing(drawing, drawingsController, subgraphController, true);
        }
    }

    public void removeActiveDrawing() {
        drawingsController.getDrawings().deleteActiveDrawing(drawing, subgraphController);
    }
}
