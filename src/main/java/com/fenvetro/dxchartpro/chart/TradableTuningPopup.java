/*
 * Non-resizable settings popup that shows caller-supplied content above a button row. The row
 * always has Close, and it has Remove only when a remove listener was given. The popup itself
 * listens to both buttons and hides on either click. showWithContent rebuilds the content on each
 * call and packs the window. It then places the popup near the mouse when the tuned object is a
 * DrawingModel, and otherwise centers it on the parent.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.ui.SmartPopup;
import com.fenvetro.dxchartpro.ui.popup.PopupUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

public class TradableTuningPopup extends SmartPopup implements TuningPopup, ActionListener {
    private final Container content = new JPanel(new BorderLayout(0, 5));

    private final Object tunedObject;
    private final ActionListener removeListener;
    private final Component parent;

    public TradableTuningPopup(Component parent, Object tunedObject, String title, ActionListener removeListener) {
        super(parent);
        this.parent = parent;
        this.tunedObject = tunedObject;
        this.removeListener = removeListener;
        setTitle(title);
        setResizable(false);
        setPopupContent(content);
    }

    private Component createSouthPanel() {
        AbstractButton closeButton = new JButton(L10N.getMessage(ChartControlsMessageBundle.CLOSE_BUTTON));

        Container result = new JPanel(new BorderLayout());
        closeButton.addActionListener(this);
        result.add(closeButton, BorderLayout.EAST);

        if (removeListener != null) {
            AbstractButton removeButton = new JButton(L10N.getMessage(ChartControlsMessageBundle.REMOVE_BUTTON));
            removeButton.addActionListener(removeListener);
            // Remove runs the caller's listener and also hides the popup.
            removeButton.addActionListener(this);
            result.add(removeButton, BorderLayout.WEST);
        }

        return result;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        setVisible(false);
    }

    @Override
    public void showWithContent(Container content) {
        // Old content and the old button row are removed first, so repeated calls do not stack
        // panels.
        this.content.removeAll();
        this.content.add(createSouthPanel(), "South");
        this.content.add(content, "Center");

        this.content.revalidate();
        // Packing comes before positioning so that getSize reflects the new content.
        pack();
        if (tunedObject instanceof DrawingModel) {
            Point point = parent.getMousePosition();
            // The mouse position is null when the pointer is outside the parent. In that case the
            // popup stays hidden, although its content has already been replaced.
            if (point == null)
                return;
            Point location = PopupUtils.getContextDependentLocation(parent, point, this.getSize());
            setLocation(location.x, location.y);
        } else {
            setLocationRelativeTo(getParent());
        }
        setVisible(true);
    }

    @Override
    public Object getTunedObject() {
        return tunedObject;
    }
}
