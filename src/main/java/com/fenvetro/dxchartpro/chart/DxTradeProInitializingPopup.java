/*
 * Shows caller-supplied settings GUI in an undecorated popup with a localized close button beneath
 * it. Each showWithContent call clears the previous content, rebuilds the button row, packs,
 * centres the window on the source and then shifts it down and to the right. Both the close button
 * and actionPerformed only hide the window, so the same popup can be shown again with new content.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.ui.SmartPopup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The popup window to be displayed for the default iterations over indicator parameters, like dialogues etc.
 */
public class DxTradeProInitializingPopup extends SmartPopup implements TuningPopup, ActionListener {

    /**
     * The 5 pixel vertical gap separates the settings GUI from the button row.
     */
    private final Container content = new JPanel(new BorderLayout(0, 5));
    private final Component source;
    private final Object tunedObject;

    public DxTradeProInitializingPopup(JComponent source, Object object) {
        super(source);
        this.source = source;
        tunedObject = object;

        setUndecorated(true);
        setPopupContent(content);
    }

    /**
     * A new row is built on every show because the content is cleared each time; the popup itself
     * is the button's listener.
     */
    private Component createSouthPanel() {
        AbstractButton button = new JButton(L10N.getMessage(ChartControlsMessageBundle.CLOSE_BUTTON));
        Container result = new JPanel(new BorderLayout());
        button.addActionListener(this);
        result.add(button, BorderLayout.EAST);
        return result;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Hides rather than disposes, so a later showWithContent can reuse the window.
        setVisible(false);
    }

    @Override
    public void showWithContent(Container intGui) {
        // Clearing first keeps repeated calls from stacking old GUIs and extra close rows.
        content.removeAll();
        content.add(intGui, BorderLayout.CENTER);
        content.add(createSouthPanel(), BorderLayout.SOUTH);
        content.revalidate();
        pack();
        // shifting the popup from the centered position
        setLocationRelativeTo(source);
        // Example: a 200x100 popup centred on the source has its top-left at centre minus (100,
        // 50); adding 110 and 60 puts that corner 10 pixels right of and below the source's
        // centre.
        Point location = getLocation();
        location.x += getWidth() / 2 + 10;
        location.y += 10 + getHeight() / 2;
        setLocation(location.x, location.y);
        setVisible(true);
        setModal(true);
    }

    @Override
    public Object getTunedObject() {
        return tunedObject;
    }
}
