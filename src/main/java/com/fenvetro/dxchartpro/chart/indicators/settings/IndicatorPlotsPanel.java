/*
 * Shows one check box per indicator plot and keeps them in step with a shared StudySelectionModel
 * in both directions. Clicking a box selects or deselects its plot in the model. The panel listens
 * to the model and disables the last checked box when the all-selected count reaches one, so at
 * least one selection stays. It enables that box again when the count rises to two.
 */
package com.fenvetro.dxchartpro.chart.indicators.settings;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.indicators.IndicatorsMessageBundle;
import com.fenvetro.dxchartpro.indicator.StudySelectionModel;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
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

public class IndicatorPlotsPanel extends JPanel implements ActionListener, ModelListener<StudySelectionModel.SelectionEvent> {

    /**
     * Maps each check box to the plot it toggles, so a click can be resolved to the plot to change
     * in the model.
     */
    private final Map<AbstractButton, IndicatorPlotDescription> checkBoxes = new HashMap<AbstractButton, IndicatorPlotDescription>();
    private final StudySelectionModel selectionModel;

    public IndicatorPlotsPanel(List<IndicatorPlotDescription> plots, StudySelectionModel selectionModel) {
        super(null);

        this.selectionModel = selectionModel;

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Registered before the boxes are built; onModelChange only walks this map, so an event
        // before the loop ends touches only boxes already added.
        selectionModel.addModelListener(this);

        add(new JLabel(L10N.getMessage(IndicatorsMessageBundle.PLOTS)));
        for (IndicatorPlotDescription plot : plots) {
            String plotName = plot.getName();
            AbstractButton checkBox = new JCheckBox(plotName);
            checkBox.addActionListener(this);
            boolean selected = selectionModel.isSelected(plot);
            checkBox.setSelected(selected);
            // A checked box starts disabled when the total selected count is below 2, so a lone
            // selection can't be cleared here.
            if (selected && selectionModel.getAllSelectedCount() < 2)
                checkBox.setEnabled(false);
            checkBoxes.put(checkBox, plot);
            add(checkBox);
        }
    }

    /**
     * Writes the clicked box's state to the model, which then notifies onModelChange to update
     * enabled states.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        assert source instanceof AbstractButton;
        AbstractButton button = (AbstractButton) source;
        IndicatorPlotDescription plotDescription = checkBoxes.get(button);
        if (button.isSelected()) {
            selectionModel.select(plotDescription);
        }
        else {
            selectionModel.deselect(plotDescription);
        }
    }

    /**
     * Only the threshold counts matter. A count of 2 after a select means one box was disabled and
     * is now enabled again. A count of 1 after a deselect means the remaining checked box must be
     * disabled. Other counts return unchanged.
     */
    public void onModelChange(StudySelectionModel.SelectionEvent event) {
        int allSelectedCount = selectionModel.getAllSelectedCount();
        switch (event) {
        case SELECT_PLOT:
        case SELECT_PLOT_GROUP:
            assert allSelectedCount >= 2;
            if (allSelectedCount != 2)
                return;
            for (Map.Entry<AbstractButton, IndicatorPlotDescription> entry : checkBoxes.entrySet()) {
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
            for (Map.Entry<AbstractButton, IndicatorPlotDescription> entry : checkBoxes.entrySet()) {
                AbstractButton button = entry.getKey();
                boolean selected = selectionModel.isSelected(entry.getValue());
                // Disables only boxes that are both checked and selected in the model.
                if (button.isSelected() && selected) {
                    assert button.isSelected() && selected;
                    assert button.isEnabled();
                    button.setEnabled(false);
                }
            }
            break;

        default:
            // Unknown event kinds throw IllegalArgumentException.
            throw new IllegalArgumentException("Unexpected event: " + event);
        }
    }
}
