package com.fenvetro.dxchartpro.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Popup dialog owned by the window of its source component.
 */
public class SmartPopup extends JDialog implements ChartPopup {

    /**
     * @param source the owner window itself, or a component inside it
     */
    public SmartPopup(Component source) {
        // getWindowAncestor gives null for a component that is not in a window, and the dialog
        // then has no owner.
        super(source instanceof Window ? (Window) source : SwingUtilities.getWindowAncestor(source));
    }

    /**
     * Replaces the content and sizes the popup to it.
     */
    @Override
    public void setPopupContent(Container content) {
        getContentPane().removeAll();
        // The content pane of a JDialog uses BorderLayout by default.
        getContentPane().add(content, BorderLayout.CENTER);
        // Packed after the swap, so that the size follows the new content.
        pack();
    }

    /**
     * Sets the empty space around the content.
     */
    public void setPadding(int padding) {
        ((JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(padding, padding, padding, padding));
    }

    /**
     * Disposes later: disposing at once would drop the pending COMPONENT_HIDDEN event its listeners wait for.
     */
    protected void close() {
        // Hidden at once; dispose is queued after the events already pending.
        setVisible(false);
        SwingUtilities.invokeLater(this::dispose);
    }
}
