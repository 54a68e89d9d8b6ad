/*
 * Base Swing panel for line-style settings. Each factory method builds an input bound both ways to
 * a model. A user edit writes to the model, and a listener registered on the model pushes model
 * changes back into the widget. The add helper lays out label and input pairs row by row with a
 * shared GridBagConstraints. Subclasses supply the layout manager and assemble the rows.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.BaseColorButton;
import com.fenvetro.dxchartpro.base.ChartSpinner;
import com.fenvetro.dxchartpro.base.ColorButton;
import com.fenvetro.dxchartpro.base.ObservableModel;

import java.awt.GridBagConstraints;
import java.awt.LayoutManager;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public abstract class BaseLineStylePanel extends JPanel {
    /**
     * All localized line styles except NO, in enum declaration order, since EnumSet iterates in
     * natural order.
     */
    protected final static IndicatorPlotLineStyleLocalized[] LINE_STYLES;

    static {
        Set<IndicatorPlotLineStyleLocalized> styles =
            EnumSet.complementOf(EnumSet.of(IndicatorPlotLineStyleLocalized.NO));
        LINE_STYLES = styles.toArray(new IndicatorPlotLineStyleLocalized[styles.size()]);
    }

    protected BaseLineStylePanel(LayoutManager layout) {
        super(layout);
    }

    protected JComponent createColorButton(final Colorable model) {
        // The initial color is given to the constructor and set again through setColor.
        final BaseColorButton colorButton = new ColorButton(getFontMetrics(getFont()), model.getColor());
        colorButton.setColor(model.getColor());
        colorButton.addColorPickerListener(() -> {
            model.setColor(colorButton.getColor());
        });
        // Only observable models push external changes back into the button. For other models the
        // button shows the color it was created with until the user picks another.
        if (model instanceof ObservableModel) {
            ((ObservableModel) model).addModelListener(TunableDrawingHelper.createDrawingModelChangeListener(() -> {
                colorButton.setColor(model.getColor());
            }));
        }
        return colorButton;
    }

    public static JComponent createWidthSpinner(final LineStyle lineStyle) {
        // Width is limited to 1..5 in steps of 1. SpinnerNumberModel throws
        // IllegalArgumentException if the current width lies outside that range.
        SpinnerNumberModel widthSpinnerModel = new SpinnerNumberModel(lineStyle.getWidth(), 1, 5, 1);
        final JSpinner widthSpinner = new ChartSpinner(widthSpinnerModel);

        // Spinner edits write the width into the model. The model listener below mirrors model
        // changes back into the spinner.
        widthSpinner.addChangeListener(e -> lineStyle.setWidth(widthSpinnerModel.getNumber().intValue()));
        lineStyle.addModelListener(TunableDrawingHelper.createDrawingModelChangeListener(
            () -> widthSpinnerModel.setValue(lineStyle.getWidth())));
        return widthSpinner;
    }

    public static JComponent createLineStyleCombo(final LineStyle lineStyle) {
        final JComboBox<IndicatorPlotLineStyleLocalized> lineComboBox = new JComboBox<>(LINE_STYLES);
        // The model's style is mapped to its localized entry for display. getSource maps the
        // selection back when the user picks one.
        lineComboBox.setSelectedItem(IndicatorPlotLineStyleLocalized.convert(lineStyle.getLineStyle()));
        lineComboBox.addActionListener(e -> {
            lineStyle.setLineStyle(((IndicatorPlotLineStyleLocalized) lineComboBox.getSelectedItem()).getSource());
        });
        lineStyle.addModelListener(TunableDrawingHelper.createDrawingModelChangeListener(
            () -> lineComboBox.setSelectedItem(IndicatorPlotLineStyleLocalized.convert(lineStyle.getLineStyle()))));
        return lineComboBox;
    }

    @SuppressWarnings("SameParameterValue")
    protected void add(String label, JComponent input, GridBagConstraints constraints) {
        constraints.weightx = 0;
        constraints.insets.right = 5;
        add(new JLabel(label + ':'), constraints);
        constraints.insets.right = 0;
        input.setToolTipText(label);
        constraints.gridx++;
        constraints.weightx = 1;
        add(input, constraints);
        constraints.gridy++;
        constraints.gridx = 0;
    }
}
