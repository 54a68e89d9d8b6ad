/*
 * Routes every mouse, wheel, key and focus event from an indicators component to one current
 * delegate. The delegate is one of four listeners built once in the constructor, each given a
 * back-reference to this router: zooming, drawing-creating, drawing-editing and context-menu.
 * setCorrectMouseListener picks the zooming or creating listener from the model's drawing mode,
 * activateDrawing switches to editing, and a right click switches to the context menu. Every
 * switch except the context-menu one calls finish on the outgoing delegate first. The delegate
 * starts null, so a switch has to happen before the plain forwarding methods run.
 */
package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.ViewportController;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.drawing.TunableDrawing;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.model.DrawingMode;
import com.fenvetro.dxchartpro.subgraph.IndicatorsComponent;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Collection;
import java.util.Collections;

import javax.swing.SwingUtilities;

public class IndicatorsComponentInputListener extends MouseAdapter implements KeyListener, FocusListener {

    private final ChartContextMenuMouseListener chartContextMenuMouseListener;
    private final ZoomingMouseListener zoomingMouseListener;
    private final DrawingCreatingMouseListener drawingCreator;
    private final DrawingEditingMouseListener drawingEditor;

    protected final ChartController chartController;
    private final Collection<SwingSubgraphController<?>> subgraphControllers;

    /**
     * The current target of all forwarded events; it only ever holds one of the four listener
     * fields, and it is null until the first switch.
     */
    protected CrosshairMouseListener delegate;

    public IndicatorsComponentInputListener(ChartController chartController,
                                            TimeAxisConverter timeAxisConverter,
                                            ViewportController viewportController,
                                            Collection<SwingSubgraphController<?>> subgraphControllers)
    {
        this.chartController = chartController;
        // This is a read-only view, so nothing done through this router can add or remove subgraph
        // controllers from the caller's collection.
        this.subgraphControllers = Collections.unmodifiableCollection(subgraphControllers);

        ChartModel<ChartData<Component>, Component> chartModel = chartController.getModel();

        // Each sub-listener receives this router so it can look up subgraph controllers and switch
        // modes through it.
        this.chartContextMenuMouseListener =
            new ChartContextMenuMouseListener(this, chartController, chartModel.getData());
        this.zoomingMouseListener =
            new ZoomingMouseListener(this, chartModel.getData(), viewportController, timeAxisConverter);
        this.drawingCreator = new DrawingCreatingMouseListener(this, chartController);
        this.drawingEditor = new DrawingEditingMouseListener(this, chartController.getModel());
    }

    /**
     * Returns the first controller whose view holds this exact component instance, compared by
     * reference rather than equals. It throws IllegalArgumentException when no registered
     * controller matches.
     */
    public SwingSubgraphController<?> findSubgraphControllerBy(IndicatorsComponent indicatorsComponent) {
        for (SwingSubgraphController<?> subgraphController : subgraphControllers) {
            if (indicatorsComponent == subgraphController.getView().getIndicatorsComponent())
                return subgraphController;
        }
        throw new IllegalArgumentException("Cannot find SubgraphController for: " + indicatorsComponent);
    }

    public void setCorrectMouseListener() {
        // The outgoing listener is finished before it is replaced, so it can end whatever it was
        // tracking; on the first call there is nothing to finish.
        if (delegate != null) {
            delegate.finish();
        }
        DrawingMode drawingMode = chartController.getModel().getConfiguration().getDrawingMode();

        // Only DrawingMode.NO selects zooming; every other mode selects the drawing creator.
        switch (drawingMode) {
            case NO:
                delegate = zoomingMouseListener;
                break;
            default:
                delegate = drawingCreator;
        }
    }

    public void activateDrawing(ActivatableDrawing<?> drawing,
                                SwingDrawingsController drawingsController,
                                SwingSubgraphController<?> subgraphController, boolean openTuningPanel)
    {
        // The tuning panel opens before the previous delegate is finished, and only for drawings
        // that implement TunableDrawing; other drawings still go into editing.
        if (openTuningPanel && drawing instanceof TunableDrawing) {
            subgraphController.showTuningForDrawing((TunableDrawing) drawing, drawingsController, false);
        }
        if (delegate != null) {
            delegate.finish();
        }
        // The editor is primed with the drawing and its controllers before it becomes the
        // delegate, so the next event reaches an editor that already has its target.
        drawingEditor.startEditing(drawing, subgraphController, drawingsController, openTuningPanel);
        delegate = drawingEditor;
    }

    // MOUSE LISTENER
    @Override
    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            // On a right click, only an in-progress drawing creation is finished; a zooming or
            // editing delegate is replaced without finish being called.
            if (delegate != null && delegate == drawingCreator) {
                delegate.finish();
            }
            delegate = chartContextMenuMouseListener;
        }
        // A non-right click needs a delegate set beforehand, while a right click always has the
        // context-menu listener in place by this point.
        delegate.mouseClicked(e);
    }

    /**
     * This and the remaining handlers forward unchanged to the current delegate, so per-mode
     * behaviour lives in the delegate classes.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        delegate.mouseDragged(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        delegate.mouseEntered(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        delegate.mouseExited(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        delegate.mouseMoved(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        delegate.mousePressed(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        delegate.mouseReleased(e);
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        delegate.mouseWheelMoved(e);
    }

    // KEY LISTENER
    @Override
    public void keyTyped(KeyEvent e) {
        delegate.keyTyped(e);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        delegate.keyPressed(e);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        delegate.keyReleased(e);
    }

    /**
     * Focus events follow the same delegate as key events, so they reach whichever mode is active
     * when focus changes.
     */
    @Override
    public void focusGained(FocusEvent e) {
        delegate.focusGained(e);
    }

    @Override
    public void focusLost(FocusEvent e) {
        delegate.focusLost(e);
    }
}
