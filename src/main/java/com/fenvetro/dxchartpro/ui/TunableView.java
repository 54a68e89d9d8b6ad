package com.fenvetro.dxchartpro.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Tuning panel of a model: a header naming the tuned object above the body from createCenterPanel.
 */
public abstract class TunableView<M> extends JPanel {

    protected final M model;

    public TunableView(M model) {
        super(new BorderLayout());
        this.model = model;
    }

    protected abstract Component createCenterPanel();

    /**
     * Default padding is 5 px top and bottom and 10 px left and right; subclasses may override it.
     */
    protected Border createBorderForBodyComponent() {
        return BorderFactory.createEmptyBorder(5, 10, 5, 10);
    }

    /**
     * (Re)builds the panel. With a null tunable no header is shown.
     */
    public void fillPanel(Tunable<?, ?> tunable) {
        // Clears the previous content first, so repeated calls replace the header and body instead
        // of adding to them.
        removeAll();
        if (tunable != null) {
            JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
            header.add(new JLabel(tunable.getDescription(), tunable.getIcon(), JLabel.LEADING));
            add(header, BorderLayout.NORTH);
        }
        JPanel body = new JPanel(new BorderLayout());
        body.setBorder(createBorderForBodyComponent());
        body.add(createCenterPanel(), BorderLayout.CENTER);
        add(body, BorderLayout.CENTER);
        // Components were swapped after the panel may already be laid out, so the layout has to be
        // redone.
        revalidate();
    }
}
