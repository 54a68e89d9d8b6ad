/*
 * Dropdown listing every CrosshairMode constant, shown by icon alone; the three icons load once
 * from resources beside this class.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.model.CrosshairMode;
import com.fenvetro.dxchartpro.ui.CompressibleDropdown;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class CrosshairModeCombo extends CompressibleDropdown<CrosshairMode> {
    private static final Icon NO = new ImageIcon(CrosshairModeCombo.class.getResource("no_tool_cursor.png"));
    private static final Icon CROSSHAIR = new ImageIcon(CrosshairModeCombo.class.getResource("tool_cursor.png"));
    private static final Icon WITH_DATABOX = new ImageIcon(CrosshairModeCombo.class.getResource("tool_cursor_databox.png"));

    public CrosshairModeCombo() {
        super(new DefaultComboBoxModel<>(CrosshairMode.values()));

    }

    @Override
    protected String getText(CrosshairMode value) {
        // No text is supplied for any mode, so each entry is identified by its icon.
        return null;
    }

    @Override
    protected Icon getIcon(CrosshairMode value) {
        // Each known mode maps to its icon; any other constant throws IllegalArgumentException,
        // and a null value fails with NullPointerException when the switch evaluates it.
        switch (value) {
        case NO:
            return NO;
        case CROSSHAIR:
            return CROSSHAIR;
        case WITH_DATABOX:
            return WITH_DATABOX;
        default:
            throw new IllegalArgumentException("Unexpected crosshair mode: " + value);
        }
    }
}
