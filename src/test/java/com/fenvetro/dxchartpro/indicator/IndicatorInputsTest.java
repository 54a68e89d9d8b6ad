/*
 * Tests indicator inputs edited through the Swing settings UI. A numeric spinner editor must
 * refuse a value above its maximum. Editing the spinners of a settings panel must update the
 * study's subscription without losing plots. A databox line whose listeners were removed must stop
 * following the study's label. The helpers build a WEIGHTED_CLOSE study model from the first
 * dxStudies package and push one value into every spinner of a freshly created inputs panel.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.chart.InfoboxSettings;
import com.fenvetro.dxchartpro.chart.indicators.dialog.impl.DefaultIndicatorSettingsUIFactory;
import com.fenvetro.dxchartpro.chart.indicators.settings.IndicatorInputsPanel;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;
import com.fenvetro.dxchartpro.indicator.api.IntegerIndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.dxstudies.DxStudiesIndicators;
import com.fenvetro.dxchartpro.ui.databox.line.SinglePlotStudyElement;
import com.dxfeed.api.DXFeed;

import java.awt.Component;
import java.text.ParseException;
import java.util.HashSet;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

public class IndicatorInputsTest {

    @Test
    public void numericEditorRefusesValueOutsideRange() throws ParseException {
        NumericInputEditor<Integer> editor = new NumericInputEditor<>(
            new IntegerIndicatorInputDescription("length", "Length", null, null, 14, 100, 1));
        // commitEdit on the spinner's text field parses and range-checks the typed text.
        JFormattedTextField field = ((JSpinner.DefaultEditor) editor.getComponent().getEditor()).getTextField();
        field.setText("101");
        try {
            field.commitEdit();
            fail("value above the maximum taken");
        } catch (ParseException expected) {
            // The refused text leaves the editor value at its starting 14.
            assertEquals(Integer.valueOf(14), editor.getEditorValue());
        }
        field.setText("100");
        field.commitEdit();
        assertEquals(Integer.valueOf(100), editor.getEditorValue());
    }

    @Test
    public void editingInputChangesSubscription() {
        StudyModel model = weightedClose();
        editInputs(model, 20);
        IndicatorDescription study = model.getIndicatorSubscription().getIndicator();
        // The value 20 reaches the first input, and the plot count stays equal to the study's plot
        // count.
        assertEquals(20, model.getIndicatorSubscription().getInputValues().get(study.getInputs().get(0)));
        assertEquals(study.getPlots().size(), model.getIndicatorSubscription().getPlots().size());
    }

    @Test
    public void removedDataboxLineNoLongerFollowsItsStudy() {
        StudyModel model = weightedClose();
        // Component 0 is a label whose text is expected to change when the inputs change.
        JLabel shown = (JLabel) new SinglePlotStudyElement(null, model, new InfoboxSettings()).getComponent(0);
        SinglePlotStudyElement removed = new SinglePlotStudyElement(null, model, new InfoboxSettings());
        // Listeners are removed right after construction, so this element's label should keep its
        // first text.
        removed.removeListeners();
        String name = shown.getText();

        editInputs(model, 20);

        assertNotEquals(name, shown.getText());
        assertEquals(name, ((JLabel) removed.getComponent(0)).getText());
    }

    private static StudyModel weightedClose() {
        // Only the first package of the dxStudies indicators is used.
        IndicatorPackageDescription pack = new DxStudiesIndicators(new DXFeed()).getPackages().iterator().next();
        IndicatorDescription study = pack.findIndicator("WEIGHTED_CLOSE");
        // The subscription selects all of the study's plots.
        return StudyModel.create(new ChartlessIndicatorSubscription(pack, study, null, new HashSet<>(study.getPlots())));
    }

    private static void editInputs(StudyModel model, int value) {
        IndicatorInputsPanel inputs = new DefaultIndicatorSettingsUIFactory().createIndicatorSettingsPanel(model)
            .getIndicatorInputsPanel();
        // Every spinner in the panel gets the same value; the tests read only the first input's
        // value.
        for (Component component : inputs.getComponents()) {
            if (component instanceof JSpinner) {
                ((JSpinner) component).setValue(value);
            }
        }
    }
}
