/*
 * Moves a window by the distance the mouse has travelled on screen since a press on any registered
 * component. A press records the pointer's screen position and the window's location. Each drag
 * then places the window at that location plus the pointer's offset. A release clears the press,
 * so a drag with no press before it is ignored.
 */
package com.fenvetro.dxchartpro.swing;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Lets the user move a window by dragging one of its registered components, e.g. a popup header.
 */
public class ComponentMover extends MouseAdapter {

    private final Window window;
    private Point pressedOnScreen;
    private Point windowLocation;

    public ComponentMover(Window window, Component component) {
        this.window = window;
        registerComponent(component);
    }

    public void registerComponent(Component component) {
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        pressedOnScreen = e.getLocationOnScreen();
        // Screen coordinates are used because the component moves with the window, so its own
        // coordinates would shift under the pointer during the drag.
        windowLocation = window.getLocation();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (pressedOnScreen == null) {
            return;
        }
        Point now = e.getLocationOnScreen();
        // Example: window at (100, 50), press at (400, 300), drag to (420, 290), so the window
        // moves to (120, 40).
        window.setLocation(windowLocation.x + now.x - pressedOnScreen.x, windowLocation.y + now.y - pressedOnScreen.y);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        pressedOnScreen = null;
    }
}
