/*
 * Non-resizable popup for a study that shows the indicator's name, its settings panel, and Add and
 * Close buttons. The buttons have no actions here; callers get them through the getters and attach
 * their own handlers.
 */
package com.fenvetro.dxchartpro.chart.indicators.settings;

import com.fenvetro.dxchartpro.chart.ChartControlsMessageBundle;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.ui.SmartPopup;
import com.fenvetro.dxchartpro.ui.TunableView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IndicatorInputsPopup extends SmartPopup {
    private final AbstractButton addButton = new JButton(L10N.getMessage(ChartControlsMessageBundle.ADD_BUTTON));
    private final AbstractButton closeButton = new JButton(L10N.getMessage(ChartControlsMessageBundle.CLOSE_BUTTON));

    public IndicatorInputsPopup(Window parent, StudyModel studyModel) {
        super(parent);

        setResizable(false);

        final Container panel = new JPanel(new BorderLayout(0, 5));
        panel.add(new JLabel(studyModel.getIndicatorSubscription().getIndicator().getName() + ':'), BorderLayout.NORTH);

        TunableView<?> settingsPanel = new IndicatorSettingsPanel(studyModel);
        // The settings panel is filled before the popup content is set, so its fields are part of
        // that content.
        settingsPanel.fillPanel(null);
        panel.add(settingsPanel, BorderLayout.CENTER);

        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(addButton, BorderLayout.WEST);
        southPanel.add(closeButton, BorderLayout.EAST);
        panel.add(southPanel, BorderLayout.SOUTH);

        setPopupContent(panel);

        // Puts the popup's right edge at the parent's left edge with the top edges aligned; e.g. a
        // parent at x = 400 and a popup 250 wide gives x = 150.
        Point p = parent.getLocationOnScreen();
        setLocation(p.x - getWidth(), p.y);
    }

    public AbstractButton getAddButton() {
        return addButton;
    }

    public AbstractButton getCloseButton() {
        return closeButton;
    }
}
