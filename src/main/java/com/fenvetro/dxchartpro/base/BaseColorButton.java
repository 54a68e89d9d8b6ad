/*
 * A Swing button whose icon paints the current chart color. setColor stores the color and
 * repaints. pickColor is called by a subclass when the user chooses a color: it stores the color
 * the same way, then runs every registered listener in the order it was added. The swatch reads
 * the button's color field each time it paints, so it never needs updating itself.
 */
package com.fenvetro.dxchartpro.base;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.ui.Colors;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Button showing a color swatch; subclasses decide how the user picks a new color.
 */
public abstract class BaseColorButton extends JButton implements ColorPicker {

    private final List<Runnable> listeners = new ArrayList<>();
    private ChartColor color;

    /**
     * @param metrics metrics of the font beside the button; the swatch is as high as its text
     */
    protected BaseColorButton(FontMetrics metrics, ChartColor color) {
        this.color = color;
        // The swatch is twice as wide as it is high; for example, a font height of 16 gives a 32
        // by 16 icon.
        setIcon(new Swatch(metrics.getHeight() * 2, metrics.getHeight()));
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public ChartColor getColor() {
        return color;
    }

    @Override
    public void setColor(ChartColor color) {
        // Only repaints; listeners are not run here, so a listener may call setColor without
        // starting a loop.
        this.color = color;
        repaint();
    }

    @Override
    public void addColorPickerListener(Runnable listener) {
        listeners.add(listener);
    }

    /**
     * Takes the color the user picked and tells the listeners.
     */
    protected void pickColor(ChartColor color) {
        setColor(color);
        listeners.forEach(Runnable::run);
    }

    private class Swatch implements Icon {
        private final int width;
        private final int height;

        Swatch(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // A null color leaves the swatch unfilled, and only the gray frame is drawn.
            if (color != null) {
                g.setColor(Colors.getColor(color));
                g.fillRect(x, y, width, height);
            }
            g.setColor(Color.GRAY);
            // One pixel is taken off each size because drawRect covers width + 1 by height + 1
            // pixels, so the frame stays inside the icon.
            g.drawRect(x, y, width - 1, height - 1);
        }

        @Override
        public int getIconWidth() {
            return width;
        }

        @Override
        public int getIconHeight() {
            return height;
        }
    }
}
