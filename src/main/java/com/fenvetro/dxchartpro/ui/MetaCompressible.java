/*
 * Groups children in a left-aligned FlowLayout with no gaps. It presents them to the enclosing
 * layout as one compressible component and passes each rate down to the compressible children,
 * capped by each child's own maximum.
 */
package com.fenvetro.dxchartpro.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A row of components that compresses as one: at a rate, each compressible child is shrunk by that
 * rate up to its own maximum.
 */
public class MetaCompressible extends JPanel implements CompressibleComponent {

    public MetaCompressible() {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
    }

    @Override
    public Dimension getCompressedSize(int rate) {
        // Starts from the current preferred size and adds each child's change in width; for
        // example, a child now 80 wide that would be 50 at the rate makes the total 30 smaller.
        Dimension result = getPreferredSize();
        for (Component c : getComponents()) {
            // FlowLayout gives hidden children no space, so only visible ones change the width.
            if (c.isVisible() && c instanceof CompressibleComponent) {
                CompressibleComponent cc = (CompressibleComponent) c;
                Dimension size = cc.getCompressedSize(Math.min(rate, cc.getMaximumRate()));
                result.width += size.width - c.getPreferredSize().width;
            }
        }
        return result;
    }

    @Override
    public int getMaximumRate() {
        // Unlike the size, this counts hidden children too; the result is 0 when there are no
        // compressible children.
        int result = 0;
        for (Component c : getComponents()) {
            if (c instanceof CompressibleComponent) {
                result = Math.max(result, ((CompressibleComponent) c).getMaximumRate());
            }
        }
        return result;
    }

    @Override
    public void shrink(int rate) {
        // Hidden children are shrunk as well, so they are already at the group's rate when they
        // are shown.
        for (Component c : getComponents()) {
            if (c instanceof CompressibleComponent) {
                CompressibleComponent cc = (CompressibleComponent) c;
                cc.shrink(Math.min(rate, cc.getMaximumRate()));
            }
        }
    }
}
