package com.fenvetro.dxchartpro.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Like a tabbed pane, but the tabs are chosen in a combo box above the shown one.
 */
public class ComboPanel extends JPanel {

    /**
     * Names and cards share the same strings: a name in the combo shows the card added under that
     * name.
     */
    private final DefaultComboBoxModel<String> names = new DefaultComboBoxModel<>();
    private final CardLayout cards = new CardLayout();
    private final JPanel tabs = new JPanel(cards);

    public ComboPanel() {
        super(new BorderLayout(0, 5));
        JComboBox<String> combo = new JComboBox<>(names);
        // The action fires with a null selection once the model is emptied; with no card to show,
        // it does nothing.
        combo.addActionListener(e -> {
            String selected = getSelected();
            if (selected != null) {
                cards.show(tabs, selected);
            }
        });
        add(combo, BorderLayout.NORTH);
        add(tabs, BorderLayout.CENTER);
    }

    /**
     * @return the name of the shown tab, or null when there are no tabs
     */
    public String getSelected() {
        return (String) names.getSelectedItem();
    }

    public void clearCombo() {
        // Clearing the model sets its selection to null, so the listener shows nothing while the
        // cards go.
        names.removeAllElements();
        tabs.removeAll();
    }

    public void addTab(String name, JComponent tab) {
        // The card goes in before its name: adding the first name selects it, and the listener
        // then shows a card that must already exist.
        tabs.add(tab, name);
        names.addElement(name);
    }

    /**
     * Shows the named tab, or the first one if there is no tab of that name.
     */
    public void select(String name) {
        if (name != null && names.getIndexOf(name) >= 0) {
            names.setSelectedItem(name);
        } else if (names.getSize() > 0) {
            names.setSelectedItem(names.getElementAt(0));
        }
    }
}
