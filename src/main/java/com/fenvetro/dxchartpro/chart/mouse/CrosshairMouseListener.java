/*
 * Keeps the shared cursor data in step with mouse events so a crosshair can follow the pointer.
 * Presses and drags set a dragging flag, and releases clear it. Each of these then reuses
 * mouseMoved to store or reset the position. While dragging, the position is stored even outside
 * the component, so a drag that leaves its bounds keeps tracking. The key and focus callbacks are
 * empty hooks for subclasses, and finish does nothing until a subclass extends it to end its mode.
 */
package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.CursorData;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class CrosshairMouseListener extends MouseAdapter implements KeyListener, FocusListener {
    protected final CursorData<Component> mouseData;
    protected final IndicatorsComponentInputListener indicatorsComponentInputListener;

    public CrosshairMouseListener(IndicatorsComponentInputListener indicatorsComponentInputListener, ChartData<Component> data) {
        this.indicatorsComponentInputListener = indicatorsComponentInputListener;
        this.mouseData = data.getCursorData();
    }

    public void mouseMoved(MouseEvent e) {
        Point p = e.getPoint();
        Component c = (Component) e.getSource();
        // Example: a drag from (10,10) out to (-5,20) still stores (-5,20), but a plain move to
        // that point resets the cursor for c.
        if (mouseData.isDragging() || c.contains(p)) {
            mouseData.setCursorData(p.x, p.y, c);
        } else {
            mouseData.reset(c);
        }
    }

    public void mouseExited(MouseEvent e) {
        if (!mouseData.isDragging()) {
            mouseData.reset((Component) e.getSource());
        }
    }

    public void mousePressed(MouseEvent e) {
        mouseDragged(e);
    }

    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        ((Component) e.getSource()).requestFocusInWindow();
    }

    public void mouseReleased(MouseEvent e) {
        mouseData.setDragging(false);
        mouseMoved(e);
    }

    public void mouseDragged(MouseEvent e) {
        mouseData.setDragging(true);
        mouseMoved(e);
    }

    public void finish() {
    }

    @Override
    public void keyPressed(KeyEvent e) {}

    @Override
    public void keyTyped(KeyEvent e) {}

    @Override
    public void keyReleased(KeyEvent e) {}

    @Override
    public void focusGained(FocusEvent e) {}

    @Override
    public void focusLost(FocusEvent e) {}
}
