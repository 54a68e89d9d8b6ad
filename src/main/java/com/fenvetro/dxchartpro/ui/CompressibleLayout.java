/*
 * Places the visible children of a container in one row and picks a single shrink rate for them.
 * layoutContainer tries rates upward from 0 with layoutSize until the row fits. It then shrinks
 * each compressible child to that rate, capped by the child's own maximum, and sets its bounds.
 * The locations map, filled through addLayoutComponent, is the only state kept between calls.
 * Preferred size is the row at rate 0; minimum size is the row at the largest maximum rate.
 */
package com.fenvetro.dxchartpro.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays out a toolbar in one row: LEFT components from the left edge and RIGHT components flush to
 * the right edge, each group in the order added. When the row does not fit, all compressible
 * components are shrunk by the same rate (up to their own maximum), the smallest rate that fits.
 */
public class CompressibleLayout implements LayoutManager2 {

    /**
     * Side of each added child; a child that was never registered reads as null here and is
     * therefore placed on the left.
     */
    private final Map<Component, CompressibleConstraints.Location> locations = new HashMap<>();

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        // The location is copied because callers reuse and change one constraints object.
        locations.put(comp, constraints instanceof CompressibleConstraints
            ? ((CompressibleConstraints) constraints).location
            : CompressibleConstraints.Location.LEFT);
    }

    /**
     * String-constrained adds carry no location, so such a child goes to the left.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, null);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        locations.remove(comp);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, 0);
    }

    /**
     * The narrowest row has every compressible child at its own maximum rate; the height is still
     * that of the tallest child.
     */
    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, getMaximumRate(parent));
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Nothing is cached: every size is measured again on each call.
     */
    @Override
    public void invalidateLayout(Container target) {
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        // Space inside the insets; any child taller than this is cut down to it.
        int height = parent.getHeight() - insets.top - insets.bottom;
        int maximumRate = getMaximumRate(parent);
        // Tries rates 0, 1, 2 and so on, stopping at the first row that fits or at the maximum.
        // For example, with a content width of 300, a row of 340 at rate 0 and 280 at rate 1 gives
        // rate 1. If even the maximum is too wide, that rate is kept and the row overflows. Insets
        // are subtracted because layoutSize includes them.
        int rate = 0;
        while (rate < maximumRate && layoutSize(parent, rate).width - insets.left - insets.right > width) {
            rate++;
        }

        int left = insets.left;
        // RIGHT widths are summed first so that the RIGHT group's starting x is known before any
        // child is placed; its last child then ends at the right inset.
        int rightWidth = 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible() && locations.get(c) == CompressibleConstraints.Location.RIGHT) {
                rightWidth += getSize(c, rate).width;
            }
        }
        int right = parent.getWidth() - insets.right - rightWidth;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            if (c instanceof CompressibleComponent) {
                CompressibleComponent cc = (CompressibleComponent) c;
                // Children are shrunk here, just before their bounds are set, so that they look
                // the way their given width assumes.
                cc.shrink(Math.min(rate, cc.getMaximumRate()));
            }
            Dimension size = getSize(c, rate);
            int h = Math.min(size.height, height);
            // Centres the child vertically; for example, a height of 30 and a child of 20 give y =
            // top + 5.
            int y = insets.top + (height - h) / 2;
            // Each group advances its own cursor, so within a group the order of addition is the
            // left-to-right order.
            if (locations.get(c) == CompressibleConstraints.Location.RIGHT) {
                c.setBounds(right, y, size.width, h);
                right += size.width;
            } else {
                c.setBounds(left, y, size.width, h);
                left += size.width;
            }
        }
    }

    /**
     * Largest maximum among visible compressible children; it is 0 when there are none, which
     * keeps layoutContainer at rate 0.
     */
    private static int getMaximumRate(Container parent) {
        int result = 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible() && c instanceof CompressibleComponent) {
                result = Math.max(result, ((CompressibleComponent) c).getMaximumRate());
            }
        }
        return result;
    }

    private static Dimension getSize(Component c, int rate) {
        if (c instanceof CompressibleComponent) {
            CompressibleComponent cc = (CompressibleComponent) c;
            return cc.getCompressedSize(Math.min(rate, cc.getMaximumRate()));
        }
        // Non-compressible children always take their preferred size, whatever the rate.
        return c.getPreferredSize();
    }

    /**
     * Width is the sum of the visible children with no gaps, plus the horizontal insets; height is
     * the tallest visible child plus the vertical insets.
     */
    private static Dimension layoutSize(Container parent, int rate) {
        Dimension result = new Dimension();
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension size = getSize(c, rate);
                result.width += size.width;
                result.height = Math.max(result.height, size.height);
            }
        }
        Insets insets = parent.getInsets();
        result.width += insets.left + insets.right;
        result.height += insets.top + insets.bottom;
        return result;
    }
}
