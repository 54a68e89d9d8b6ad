/*
 * Borderless form with three labelled rows for a line: the style combo and the width spinner edit
 * the given LineStyle, and the colour button edits the drawing model's colour.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.chart.indicators.IndicatorsMessageBundle;
import com.fenvetro.dxchartpro.localization.L10N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;

public class LineStylePanel extends BaseLineStylePanel {

    public LineStylePanel(LineStyle lineStyle, Colorable drawingModel) {
        super(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.insets.top = 5;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        add(L10N.getMessage(IndicatorsMessageBundle.LINE), createLineStyleCombo(lineStyle), gbc);
        add(L10N.getMessage(IndicatorsMessageBundle.WIDTH), createWidthSpinner(lineStyle), gbc);
        // Turning fill off keeps the colour button at its preferred size, instead of stretching
        // across the column like the two rows above it.
        gbc.fill = GridBagConstraints.NONE;
        add(L10N.getMessage(IndicatorsMessageBundle.COLOR), createColorButton(drawingModel), gbc);
    }
}
