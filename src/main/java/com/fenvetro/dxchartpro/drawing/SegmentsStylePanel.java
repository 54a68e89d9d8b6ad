/*
 * Style form for a drawing split into segments. One row edits the main line's colour, width and
 * style, and each SegmentModel gets a numbered row with an enabled toggle, a value spinner and its
 * own colour, width and style controls. Controls and models are bound both ways: control listeners
 * write into the segment, and a model listener pushes the segment's state back into the controls.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ChartSpinner;
import com.fenvetro.dxchartpro.chart.indicators.IndicatorsMessageBundle;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.localization.L10N;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Panel with the main line style and one style row per segment.
 * Each segment row has an enabled toggle and a value limited to the given range.
 */
public class SegmentsStylePanel extends BaseLineStylePanel {

    /**
     * Spinner increment for segment values; for example, one step up from 0.5 gives 0.6.
     */
    private static final double RANGE_STEP = 0.1;
    private final double minimum;
    private final double maximum;
    private final DrawingsSettingsFactory<JComponent> settingsFactory;






    public SegmentsStylePanel(DrawingsSettingsFactory<JComponent> settingsFactory,
        String mainStyleLabel, LineStyle mainStyle, List<SegmentModel> segments, Colorable drawingModel,
        double rangeMin, double rangeMax)
    {
        super(new GridBagLayout());
        this.settingsFactory = Objects.requireNonNull(settingsFactory);

        // Checked only when assertions are enabled; the range also bounds every segment spinner.
        assert (rangeMin < rangeMax);
        this.minimum = rangeMin;
        this.maximum = rangeMax;

        createPanel(mainStyle, segments, drawingModel);
    }

    public void createPanel(LineStyle mainStyle, List<SegmentModel> segments, Colorable drawingModel) {
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.insets.top = 5;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        add(L10N.getMessage(IndicatorsMessageBundle.LINE), createMainStyleRow(mainStyle, drawingModel), gbc);
        for (int i = 0; i < segments.size(); i++) {
            // Segment rows are labelled from 1 in list order; an empty list leaves only the main
            // row.
            add(String.valueOf(i + 1), createSegmentStyleRow(segments.get(i)), gbc);
        }
    }

    private JComponent createMainStyleRow(LineStyle style, Colorable drawingModel) {
        JPanel segmentPane = new JPanel();
        segmentPane.setLayout(new BoxLayout(segmentPane, BoxLayout.X_AXIS));
        segmentPane.add(createColorButton(drawingModel));
        segmentPane.add(Box.createRigidArea(new Dimension(5, 0)));
        segmentPane.add(createWidthSpinner(style));
        segmentPane.add(Box.createRigidArea(new Dimension(5, 0)));
        segmentPane.add(createLineStyleCombo(style));

        return segmentPane;
    }

    private JComponent createSegmentStyleRow(SegmentModel segment) {
        AbstractButton enabledBox = settingsFactory.createToggleableButton();
        enabledBox.setSelected(segment.isEnabled());
        enabledBox.addItemListener(e -> segment.setEnabled(e.getStateChange() == ItemEvent.SELECTED));
        // SpinnerNumberModel throws IllegalArgumentException for a segment value outside [minimum,
        // maximum], so segment values must already be in range.
        SpinnerNumberModel valueModel = new SpinnerFloatModel(segment.getValue(), minimum, maximum, RANGE_STEP);
        JSpinner valueSpinner = new ChartSpinner(valueModel);
        valueSpinner.addChangeListener(e ->
            segment.setValue(valueModel.getNumber().floatValue()));
        JComponent editor = valueSpinner.getEditor();
        // Widens the editor to five text columns when the spinner uses a standard editor; other
        // editors keep their default width.
        if (editor instanceof JSpinner.DefaultEditor) {
            ((JSpinner.DefaultEditor)editor).getTextField().setColumns(5);
        }
        // Keeps the row in sync when the segment changes elsewhere; writing back an equal value
        // fires no new event, so the two-way binding does not loop.
        segment.addModelListener(TunableDrawingHelper.createDrawingModelChangeListener(() -> {
            enabledBox.setSelected(segment.isEnabled());
            valueSpinner.setValue(segment.getValue());
        }));

        JPanel segmentPane = new JPanel();
        segmentPane.setLayout(new BoxLayout(segmentPane, BoxLayout.X_AXIS));
        segmentPane.add(enabledBox);
        segmentPane.add(valueSpinner);
        segmentPane.add(Box.createRigidArea(new Dimension(5, 0)));
        segmentPane.add(createColorButton(segment));
        segmentPane.add(Box.createRigidArea(new Dimension(5, 0)));
        segmentPane.add(createWidthSpinner(segment.getLineStyle()));
        segmentPane.add(Box.createRigidArea(new Dimension(5, 0)));
        segmentPane.add(createLineStyleCombo(segment.getLineStyle()));
        // A zero-width vertical strut gives the row a minimum height.
        segmentPane.add(Box.createRigidArea(new Dimension(0, 27)));

        return segmentPane;
    }

    private static class SpinnerFloatModel extends SpinnerNumberModel {
        /**
         * Boxes all four numbers as Float, so the spinner works with Float values throughout.
         */
        public SpinnerFloatModel(float value, double minimum, double maximum, double stepSize) {
            super(new Float(value), new Float(minimum), new Float(maximum), new Float(stepSize));
        }
    }

}
