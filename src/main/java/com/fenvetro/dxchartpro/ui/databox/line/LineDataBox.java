/*
 * Stacks data-box line elements in one column and shows them only in the crosshair modes listed in
 * SHOWN_FOR_MODES. Each call to addElements replaces the contents and sizes the panel to its
 * preferred size at the origin. It then fits the width to the widest element whenever any element
 * is resized.
 */
package com.fenvetro.dxchartpro.ui.databox.line;

import com.fenvetro.dxchartpro.model.CrosshairMode;
import com.fenvetro.dxchartpro.ui.databox.DataBoxView;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class LineDataBox extends JPanel implements DataBoxView {

    public static final List<CrosshairMode> SHOWN_FOR_MODES = Arrays.asList(CrosshairMode.WITH_DATABOX);
    /**
     * Gives each element a 5 px left inset and no other padding.
     */
    private final static Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 5, 0, 0);

    public LineDataBox() {
        super(new MigLayout("wrap 1, insets 0", "6[]", "[]5[]"));
        setOpaque(false);
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public boolean visibleFor(CrosshairMode mode) {
        return SHOWN_FOR_MODES.contains(mode);
    }

    @Override
    public boolean isVisibleOutsideSubgraph() {
        return true;
    }

    @Override
    public void setViewVisible(boolean isVisible) {
        setVisible(isVisible);
    }

    @Override
    public void addElements(List<JComponent> elements, List<JComponent> headers) {
        removeAll();
        elements.forEach(this::addElementToPanel);
        revalidate();
        Dimension size = getPreferredSize();
        // Bounds are set directly from the preferred size computed after revalidate, with the
        // panel placed at its parent's origin.
        setBounds(0, 0, size.width, size.height);
        // Each element gets its own resize listener, so a size change in any element refits the
        // whole box.
        elements.forEach(e -> e.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                super.componentResized(e);
                Dimension size = getPreferredSize();
                // Fit the box width to the widest element
                JComponent widestComponent = elements.stream().max((o1, o2) -> Double.compare(o1.getPreferredSize().getWidth(),
                        o2.getPreferredSize().getWidth()))
                        .orElse(null);
                if (widestComponent != null && widestComponent.getPreferredSize().width > 0) {
                  // The width becomes the widest element's preferred width plus 5, while the
                  // height stays the panel's preferred height. For example, elements 80 and 120 px
                  // wide give a 125 px box. If the widest element has no positive width, the
                  // panel's own preferred width is kept.
                  size.width = widestComponent.getPreferredSize().width + 5;
                }
                setBounds(0, 0, size.width, size.height);
            }
        }));
    }

    private void addElementToPanel(JComponent view) {
        view.setBorder(EMPTY_BORDER);
        add(view);
    }

}
