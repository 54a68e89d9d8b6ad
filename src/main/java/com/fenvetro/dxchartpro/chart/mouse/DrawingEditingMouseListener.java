/*
 * Mouse, key and focus listener for editing one drawing. startEditing wraps the drawing in a
 * DrawingEditingData and activates it. After that, presses, drags, releases and clicks are
 * forwarded to that data alongside the crosshair tracking. startEditing must run before any mouse
 * event, because the mouse handlers use data without a null check. finish passivates the drawing,
 * Ctrl+C or Ctrl+Insert copies its model, and Delete removes it and switches listeners.
 */
package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.chart.TuningPopup;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class DrawingEditingMouseListener extends CrosshairMouseListener {
    private DrawingEditingData<?> data;
    private final ChartModel<ChartData<Component>, Component> chartModel;

    public DrawingEditingMouseListener(IndicatorsComponentInputListener indicatorsComponentInputListener, ChartModel<ChartData<Component>, Component> chartModel) {
        super(indicatorsComponentInputListener, chartModel.getData());
        this.chartModel = chartModel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        assert data != null;
        data.mousePressed(e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        if (e.getClickCount() >= 2)
            data.doubleClickHandler();
        data.mouseClicked();
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (shouldCorrectMouseListener(e.getOppositeComponent()))
            indicatorsComponentInputListener.setCorrectMouseListener();
    }

    /**
     * Editing ends when focus goes to nothing, to a component outside any TuningPopup, or to a
     * popup tuning another object; moving into the popup that tunes this drawing's model keeps it.
     */
    private boolean shouldCorrectMouseListener(Component oppositeComponent) {
        if (oppositeComponent == null) {
            return true;
        }
        TuningPopup popup = findTuningPopupParent(oppositeComponent);
        return data == null || popup == null || !data.getDrawing().getModel().equals(popup.getTunedObject());
    }

    private static TuningPopup findTuningPopupParent(Component component) {
        // Walks up the parent chain from the component to find an enclosing TuningPopup.
        while (component != null) {
            if (component instanceof TuningPopup) {
                return (TuningPopup) component;
            }
            component = component.getParent();
        }
        return null;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);
        data.mouseDragged(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        data.mouseReleased(e);
    }

    public <M extends DrawingModel> void startEditing(ActivatableDrawing<M> drawing, SwingSubgraphController<?> subgraphController, SwingDrawingsController drawingsController, boolean isSettingsOpening) {
        data = new DrawingEditingData<>(drawing, subgraphController, drawingsController, indicatorsComponentInputListener, chartModel);
        data.setSettingsOpened(isSettingsOpening);
        drawingsController.getDrawings().activateDrawing(data, subgraphController);
    }

    @Override
    public void finish() {
        super.finish();
        if (data != null) {
            data.passivateDrawing();
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (data == null)
            return;
        int code = e.getKeyCode();
        int modifiers = e.getModifiersEx();
        // getModifiersEx must equal exactly CTRL_DOWN_MASK, so Ctrl+Shift+C does not copy.
        if (modifiers == InputEvent.CTRL_DOWN_MASK && (code == KeyEvent.VK_C || code == KeyEvent.VK_INSERT)) {
            data.subgraphController.copyDrawing(data.getDrawing().getModel());
        } else if (modifiers == 0 && code == KeyEvent.VK_DELETE) {
            data.removeActiveDrawing();
            // Clearing data after deletion stops later key presses from acting on the removed
            // drawing.
            data = null;
            indicatorsComponentInputListener.setCorrectMouseListener();
        }
    }
}
