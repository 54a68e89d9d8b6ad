/*
 * Shows one check box per indicator plot group and keeps them in step with a shared
 * StudySelectionModel in both directions. Clicking a box selects or deselects its group in the
 * model. The panel also listens to the model, and the model's events drive which boxes are
 * enabled. When the model's all-selected count falls to one, the still-checked box is disabled so
 * the last selection can't be cleared here. When a second item is selected, that box is enabled
 * again.
 */
package com.fenvetro.dxchartpro.chart.indicators.settings;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.indicators.IndicatorsMessageBundle;
import com.fenvetro.dxchartpro.indicator.StudySelectionModel;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupDescription;
import com.fenvetro.dxchartpro.localization.L10N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IndicatorPlotGroupsPanel extends JPanel  implements
        ModelListener<StudySelectionModel.SelectionEvent>, ActionListener {

    /**
     * Maps each check box to the plot group it toggles; actionPerformed looks up the clicked box
     * here to find which group to change in the model.
     */
    private final Map<AbstractButton, IndicatorPlotGroupDescription> checkBoxes;
    private final StudySelectionModel selectionModel;

    public IndicatorPlotGroupsPanel(List<IndicatorPlotGroupDescription> plotGroups, StudySelectionModel selectionModel) {
        super(null);

        this.selectionModel = selectionModel;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        checkBoxes = new HashMap<>(plotGroups.size());

        // The model keeps this panel as a listener, so later selection changes, including those
        // made in other panels sharing the model, reach onModelChange.
        selectionModel.addModelListener(this);

        add(new JLabel(L10N.getMessage(IndicatorsMessageBundle.PLOT_GROUPS)));
        for (IndicatorPlotGroupDescription plotGroup : plotGroups) {
            String plotName = plotGroup.getName();
            AbstractButton checkBox = new JCheckBox(plotName);
            checkBox.addActionListener(this);
            boolean selected = selectionModel.isSelected(plotGroup);
            checkBox.setSelected(selected);
            // A checked box starts disabled when fewer than two items are selected in total. For
            // example, with a count of 1 the only selected group cannot be unchecked from this
            // panel.
            if (selected && selectionModel.getAllSelectedCount() < 2)
                checkBox.setEnabled(false);
            checkBoxes.put(checkBox, plotGroup);

            add(checkBox);
        }
    }

    /**
     * Pushes the box's new checked state into the model; the model's resulting SelectionEvent
     * comes back through onModelChange, which adjusts enabled states.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        assert source instanceof AbstractButton;
        AbstractButton button = (AbstractButton) source;
        IndicatorPlotGroupDescription plotDescription = checkBoxes.get(button);
        if (button.isSelected()) {
            selectionModel.select(plotDescription);
        }
        else {
            selectionModel.deselect(plotDescription);
        }
    }

    /**
     * Acts only at the threshold counts. After a select, a count of exactly 2 means the count was
     * 1 before, so the one disabled box is enabled again. After a deselect, a count of 1 means one
     * item is left, so its box is disabled. Any other count returns early because enabled states
     * are already right.
     */
    public void onModelChange(StudySelectionModel.SelectionEvent event) {
        int allSelectedCount = selectionModel.getAllSelectedCount();
        switch (event) {
        case SELECT_PLOT:
        case SELECT_PLOT_GROUP:
            assert allSelectedCount >= 2;
            if (allSelectedCount != 2)
                return;
            for (Map.Entry<AbstractButton, IndicatorPlotGroupDescription> entry : checkBoxes.entrySet()) {
                AbstractButton button = entry.getKey();
                if (button.isEnabled())
                    continue;
                assert button.isSelected() && selectionModel.isSelected(entry.getValue());
                button.setEnabled(true);
            }
            break;

        case DESELECT_PLOT:
        case DESELECT_PLOT_GROUP:
            assert allSelectedCount >= 1;
            if (allSelectedCount != 1)
                return;
            for (Map.Entry<AbstractButton, IndicatorPlotGroupDescription> entry : checkBoxes.entrySet()) {
                AbstractButton button = entry.getKey();
                boolean selected = selectionModel.isSelected(entry.getValue());
                // Disables every box that is checked or whose group the model reports as selected;
                // the assertions expect the box state and the model state to agree and the box to
                // still be enabled.
                if (button.isSelected() || selected) {
                    assert button.isSelected() && selected;
                    assert button.isEnabled();
                    button.setEnabled(false);
                }
            }
            break;

        default:
            // Any SelectionEvent other than the four handled kinds is rejected with
            // IllegalArgumentException.
            throw new IllegalArgumentException("Unexpected event: " + event);
        }
    }
}
