/*
 * Works out screen geometry across several monitors: the usable area of a screen once its insets,
 * such as a taskbar, are cut away; the screen that holds the largest share of a window; and a
 * preferred size clamped to that usable area. All methods are static and share no state.
 */
package com.fenvetro.dxchartpro.ui.popup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Some utils dealing with multiple screen
 */
public class MultipleScreenUtil {

    /*
       Create a window for the screen that have task bar.
     */
    public static Window createCurrentScreenWindow() {
        // Null when no screen reports any inset, and then no window is created.
        GraphicsDevice device = getGraphicsDeviceWithTaskBar();
        if (device == null) return null;

        Rectangle bounds = device.getDefaultConfiguration().getBounds();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(device.getDefaultConfiguration());
        // Shift the origin past the left and top insets and shrink the size by both opposite
        // insets; for example, 0,0,1920x1080 with a 40-pixel bottom inset becomes 0,0,1920x1040.
        bounds.x += insets.left;
        bounds.y += insets.top;
        bounds.width -= insets.left + insets.right;
        bounds.height -= insets.bottom + insets.top;
        Frame frame = new Frame(device.getDefaultConfiguration());
        frame.setBounds(bounds);
        return frame;
    }

    /**
     * Returns the first device, in the environment's enumeration order, with any nonzero inset.
     */
    private static GraphicsDevice getGraphicsDeviceWithTaskBar() {
        GraphicsDevice[] deviceArray = getAllGraphicsDevices();
        for (GraphicsDevice device : deviceArray) {
            if (hasInsets(device)) {
                return device;
            }
        }
        return null;
    }

    private static boolean hasInsets(GraphicsDevice device) {
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(device.getDefaultConfiguration());
        return insets.bottom != 0 || insets.top != 0 || insets.left != 0 || insets.right != 0;
    }

    private static GraphicsDevice[] getAllGraphicsDevices() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        return ge.getScreenDevices();
    }

    /**
     * Shrink to actual makes it impossible to "stick out" the component behind Windoz taskbar etc
     */
    public static Rectangle getScreenInternalBounds(Component c) {
        // Requires a component that has a graphics configuration; the result is the usable area of
        // the screen it currently sits on.
        GraphicsConfiguration gc = c.getGraphicsConfiguration();
        return getScreenInternalBounds(gc);
    }

    public static Rectangle getScreenInternalBounds(GraphicsConfiguration gc) {
        Rectangle screenBounds = gc.getBounds();
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);

        screenBounds.x += screenInsets.left;
        screenBounds.y += screenInsets.top;
        screenBounds.width -= screenInsets.left + screenInsets.right;
        screenBounds.height -= screenInsets.top + screenInsets.bottom;

        return screenBounds;
    }

    public static GraphicsConfiguration findClosestScreen(Rectangle windowBounds) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] screens = ge.getScreenDevices();
        // Starting below zero lets the first screen win even with no overlap, so the result is
        // null only when there are no screens; the strict comparison keeps the earlier screen on
        // ties.
        double fit = -1;
        GraphicsConfiguration best = null;

        for (GraphicsDevice screen : screens) {
            GraphicsConfiguration gc = screen.getDefaultConfiguration();
            double check = measureBoundsIntersection(windowBounds, gc);
            if (check > fit) {
                fit = check;
                best = gc;
            }
        }
        return best;
    }

    private static double measureBoundsIntersection(Rectangle windowBounds, GraphicsConfiguration gc) {
        // An empty window would divide by zero, so it scores 0 on every screen.
        if (windowBounds.width == 0 || windowBounds.height == 0) return 0d;
        Rectangle screenBounds = gc.getBounds();
        Rectangle intersection = screenBounds.intersection(windowBounds);
        if (intersection.width <= 0 || intersection.height <= 0) {
            return 0d;
        }

        // Fraction of the window's area on this screen, from 0 to 1; casting before the multiply
        // keeps the denominator from overflowing int. For example, a 100x100 window with 60
        // columns on this screen gives 0.6.
        return (intersection.width * intersection.height / ((double) windowBounds.width * windowBounds.height));
    }

    /**
     * Only ever shrinks, each axis on its own: a preferred 2000x500 on a 1920x1040 usable area
     * becomes 1920x500, and the preferred size is set only when something changed.
     */
    public static void fitSizeToScreen(Component c) {
        Rectangle screenBounds = getScreenInternalBounds(c);
        Dimension size = c.getPreferredSize();
        boolean sizeChanged = false;
        if (size.width > screenBounds.width) {
            size.width = screenBounds.width;
            sizeChanged = true;
        }
        if (size.height > screenBounds.height) {
            size.height = screenBounds.height;
            sizeChanged = true;
        }
        if (sizeChanged) {
            c.setPreferredSize(size);
        }
    }
}
