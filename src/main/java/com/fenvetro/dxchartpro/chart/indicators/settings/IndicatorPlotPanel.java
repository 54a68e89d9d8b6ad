/*
 * Edits one plot's PlotSettings with a marker-style combo, a line-style combo, a width spinner and
 * a color button, each placed in a labelled row of a two-column grid. Every control's listener
 * writes its value straight into the model. The listeners are attached before the controls are
 * loaded from the model at the end of the constructor. So the initial load can trigger them, which
 * writes the model's own values back to it.
 */
package com.fenvetro.dxchartpro.chart.indicators.settings;

import com.fenvetro.dxchartpro.base.ChartSpinner;
import com.fenvetro.dxchartpro.base.ColorButton;
import com.fenvetro.dxchartpro.chart.indicators.IndicatorsMessageBundle;
import com.fenvetro.dxchartpro.drawing.IndicatorPlotLineStyleLocalized;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotMarkerStyle;
import com.fenvetro.dxchartpro.indicator.plot.PlotSettings;
import com.fenvetro.dxchartpro.localization.L10N;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class IndicatorPlotPanel extends JPanel {
    private final JComboBox<IndicatorPlotMarkerStyle> markerComboBox;
    private final JComboBox<IndicatorPlotLineStyleLocalized> lineComboBox;
    private final JSpinner widthSpinner;
    private final ColorButton colorButton;

    public IndicatorPlotPanel(String name, final PlotSettings model) {
        super(new GridBagLayout());

        markerComboBox = new JComboBox<IndicatorPlotMarkerStyle>(IndicatorPlotMarkerStyle.values());
        lineComboBox = new JComboBox<IndicatorPlotLineStyleLocalized>(IndicatorPlotLineStyleLocalized.values());
        // Width is limited to 1 through 5 in steps of 1 and starts at 1 until the model's width is
        // loaded below.
        widthSpinner = new ChartSpinner(new SpinnerNumberModel(1, 1, 5, 1));

        // One constraints object is shared by every row; the private add helper moves it down a
        // row after each label and control pair.
        GridBagConstraints c = new GridBagConstraints();
        c.insets.top = 5;
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;

        add(L10N.getMessage(IndicatorsMessageBundle.MARKER), markerComboBox, c);
        // Each tooltip message takes the plot name as its only format argument.
        markerComboBox.setToolTipText(L10N.getMessage(IndicatorsMessageBundle.MARKET_TYPE_TOOLTIP, new Object[] { name }));
        markerComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                model.setMarkerStyle((IndicatorPlotMarkerStyle) markerComboBox.getSelectedItem());
            }
        });
        add(L10N.getMessage(IndicatorsMessageBundle.LINE), lineComboBox, c);
        lineComboBox.setToolTipText(L10N.getMessage(IndicatorsMessageBundle.LINE_TYPE_TOOLTIP, new Object[] { name }));
        lineComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The combo holds localized wrappers, so getSource unwraps the chosen item into
                // the line-style value the model stores.
                model.setLineStyle(((IndicatorPlotLineStyleLocalized) lineComboBox.getSelectedItem()).getSource());
            }
        });
        add(L10N.getMessage(IndicatorsMessageBundle.WIDTH), widthSpinner, c);
        widthSpinner.setToolTipText(L10N.getMessage(IndicatorsMessageBundle.WIDTH_TOOLTIP, new Object[] { name }));
        widthSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // The cast holds because the spinner's number model was built from int values, so
                // its values are Integer.
                model.setWidth((Integer)widthSpinner.getValue());
            }
        });
        // Fill is switched to NONE for the color row, the last row, so the button keeps its
        // preferred size instead of stretching across the column.
        c.fill = GridBagConstraints.NONE;
        colorButton = new ColorButton(getFontMetrics(getFont()), model.getColor());
        add(L10N.getMessage(IndicatorsMessageBundle.COLOR), colorButton, c);
        colorButton.setToolTipText(L10N.getMessage(IndicatorsMessageBundle.COLOR_TOOLTIP, new Object[] { name }));
        colorButton.addColorPickerListener(() -> model.setColor(colorButton.getColor()));

        // The model's values are loaded only after every listener is attached.
        markerComboBox.setSelectedItem(model.getMarkerStyle());
        // convert wraps the model's line style so it can match one of the combo's localized items.
        lineComboBox.setSelectedItem(IndicatorPlotLineStyleLocalized.convert(model.getLineStyle()));
        widthSpinner.setValue(model.getWidth());
        colorButton.setColor(model.getColor());
    }

    /**
     * Puts the label in column 0 with no extra width and a 5-pixel right gap, and the control in
     * column 1 with weight 1 so it takes spare width. It then resets to column 0 of the next row.
     * For example, starting at (0,0), the label goes to (0,0), the control to (1,0), and gbc is
     * left at (0,1).
     */
    private void add(String text, Component component, GridBagConstraints gbc) {
        gbc.insets.right = 5;
        gbc.weightx = 0;
        add(new JLabel(text + ':'), gbc);
        gbc.insets.right = 0;
        gbc.gridx++;
        gbc.weightx = 1;
        add(component, gbc);
        gbc.gridy++;
        gbc.gridx = 0;
    }
}
