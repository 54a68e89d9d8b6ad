/*
 * Builds a panel of toggle buttons for the two ends of a drawing: a marker row that shows or hides
 * an arrow, and a row that extends the drawing past an end. The two points are first ordered by
 * time, so the earlier point is always edited in the left column and the later one in the right.
 * Each toggle is bound both ways: a click writes to its point, and a CHANGED event from the point
 * re-syncs the button. Everything is built in the constructor, and the panel has no other public
 * methods.
 */
package com.fenvetro.dxchartpro.drawing.settings;

import com.fenvetro.dxchartpro.chart.ChartControlsMessageBundle;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.localization.L10N;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import static com.fenvetro.dxchartpro.drawing.DrawingMarkerStyle.NO;
import static com.fenvetro.dxchartpro.drawing.DrawingMarkerStyle.SOLID_ARROW;
import static com.fenvetro.dxchartpro.drawing.TunableDrawingHelper.createDrawingModelChangeListener;
import static java.awt.GridBagConstraints.NORTHWEST;
import static java.util.Objects.requireNonNull;

public class DrawingPointSettingsPanel extends JPanel {

    private final DrawingsSettingsFactory<JComponent> settingsFactory;

    /**
     * Either point may be null; the flags decide which of the two rows are built.
     */
    public DrawingPointSettingsPanel(DrawingsSettingsFactory<JComponent> settingsFactory,
                                     DrawingPoint point1,
                                     DrawingPoint point2,
                                     boolean hasDrawingMarkerStyleSettings,
                                     boolean hasDrawingPointExtendedSettings) {
        super(new GridBagLayout());
        this.settingsFactory = requireNonNull(settingsFactory);
        addSettings(point1, point2, hasDrawingMarkerStyleSettings, hasDrawingPointExtendedSettings);
    }

    private void addSettings(DrawingPoint point1, DrawingPoint point2, boolean hasDrawingMarkerStyleSettings,
        boolean hasDrawingPointExtendedSettings) {
        // Both end up null when both points are null; then no toggles are added.
        DrawingPoint pointBefore = null;
        DrawingPoint pointAfter = null;
        if (point1 != null && point2 != null) {
            // The earlier time goes left. With times 100 and 50, point2 is before and point1 is
            // after. Equal times also make point2 the one before.
            pointBefore = point1.getTime() < point2.getTime() ? point1 : point2;
            pointAfter = point1.getTime() < point2.getTime() ? point2 : point1;
        } else if (point1 != null) {
            // A lone point1 is treated as the left end, and a lone point2 as the right end.
            pointBefore = point1;
        } else if (point2 != null) {
            pointAfter = point2;
        }
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = NORTHWEST;
        gbc.insets.bottom = 0;
        // A weight of 1 on every cell splits extra width between the two columns.
        gbc.weightx = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Marker row at gridy 0, with the left end at column 0 and a 10-pixel gap before column 1.
        if (hasDrawingMarkerStyleSettings) {
            gbc.insets.right = 10;
            if (pointBefore != null) {
                add(createPointMarkerStyleSetting(pointBefore, L10N.getMessage(ChartControlsMessageBundle.LEFT_END_ARROW)),
                    gbc);
            }
            gbc.insets.right = 0;
            gbc.gridx = 1;
            if (pointAfter != null) {
                add(createPointMarkerStyleSetting(pointAfter, L10N.getMessage(ChartControlsMessageBundle.RIGHT_END_ARROW)),
                    gbc);
            }
            // The 10-pixel top gap is applied to the extended row only when a marker row sits
            // above it.
            gbc.insets.top = 10;
        }
        if (hasDrawingPointExtendedSettings) {
            gbc.insets.right = 10;
            // The extended row always goes to gridy 1. If no marker row exists, the empty row 0
            // takes no height.
            gbc.gridy++;
            gbc.gridx = 0;
            if (pointBefore != null) {
                add(createPointExtendedSetting(pointBefore, L10N.getMessage(ChartControlsMessageBundle.EXTENDED_TO_LEFT)),
                    gbc);
            }
            gbc.insets.right = 0;
            gbc.gridx = 1;
            if (pointAfter != null) {
                add(createPointExtendedSetting(pointAfter, L10N.getMessage(ChartControlsMessageBundle.EXTENDED_TO_RIGHT)),
                    gbc);
            }
        }
    }

    /**
     * A click sets isExtended from the button. The model listener re-syncs the button on CHANGED,
     * and because setSelected fires no ActionEvent, re-syncing does not write back to the point.
     */
    private Component createPointExtendedSetting(DrawingPoint point, String text) {
        AbstractButton checkBox = settingsFactory.createToggleableButton();
        checkBox.setSelected(point.isExtended());
        checkBox.addActionListener((ActionEvent e) -> point.setExtended(checkBox.isSelected()));
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.add(checkBox);
        panel.add(new JLabel(text));
        // The panel's lifetime is not tied to this listener.
        point.addModelListener(createDrawingModelChangeListener(() -> checkBox.setSelected(point.isExtended())));
        return panel;
    }

    /**
     * Selected means SOLID_ARROW. Unselecting writes NO, and any other marker style shows as
     * unselected.
     */
    private Component createPointMarkerStyleSetting(DrawingPoint point, String text) {
        AbstractButton checkBox = settingsFactory.createToggleableButton();
        checkBox.setSelected(SOLID_ARROW == point.getMarkerStyle());
        checkBox.addActionListener(
            (ActionEvent e) -> point.setMarkerStyle(checkBox.isSelected() ? SOLID_ARROW : NO));
        JComponent panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.add(checkBox);
        panel.add(new JLabel(text));
        point.addModelListener(
            createDrawingModelChangeListener(() -> checkBox.setSelected(SOLID_ARROW == point.getMarkerStyle())));
        return panel;
    }
}
