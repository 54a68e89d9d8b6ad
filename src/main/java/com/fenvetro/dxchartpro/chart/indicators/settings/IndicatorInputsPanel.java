/*
 * Builds a two-column form with one labeled editor per indicator input, choosing the editor kind
 * from the input's description type. Editors are kept in the same order as the inputs, so values
 * are read and applied by position. The panel listens to every editor and forwards editing events
 * to its own listeners, except while setInputValues is loading values.
 */
package com.fenvetro.dxchartpro.chart.indicators.settings;

import com.fenvetro.dxchartpro.indicator.BooleanInputEditor;
import com.fenvetro.dxchartpro.indicator.EnumInputEditor;
import com.fenvetro.dxchartpro.indicator.NumericInputEditor;
import com.fenvetro.dxchartpro.indicator.StringInputEditor;
import com.fenvetro.dxchartpro.indicator.api.BooleanIndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.EnumIndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputEditor;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputEditorListener;
import com.fenvetro.dxchartpro.indicator.api.NumericIndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.StringIndicatorInputDescription;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IndicatorInputsPanel extends JPanel implements IndicatorInputEditorListener {

    /**
     * True only while setInputValues runs, so values pushed into the editors are not reported as
     * user edits.
     */
    private boolean skipEvents;
    private final List<IndicatorInputDescription<?>> inputs;
    /**
     * Parallel to inputs: the editor at index i belongs to inputs.get(i).
     */
    private final List<IndicatorInputEditor<?, ? extends JComponent>> editors = new ArrayList<>();
    private final List<IndicatorInputEditorListener> listeners = new ArrayList<>();

    public IndicatorInputsPanel(List<IndicatorInputDescription<?>> inputs) {
        super(new GridBagLayout());
        this.inputs = inputs;
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.LINE_START;
        c.gridx = 0;
        c.gridy = 0;
        for (IndicatorInputDescription<?> input : inputs) {
            c.insets.right = 5;

            add(new JLabel(input.getName() + ':'), c);

            c.insets.right = 0;

            c.gridx++;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            IndicatorInputEditor<?, ? extends JComponent> editor = createInputEditor(input);
            editor.addEditorListener(this);
            editors.add(editor);
            add(editor.getComponent(), c);

            // Rows after the first get a 5-pixel top gap. Fill and weight are reset so the next
            // label keeps its natural width.
            c.insets.top = 5;
            c.gridy++;
            c.gridx = 0;

            c.fill = GridBagConstraints.NONE;
            c.weightx = 0;
        }
    }

    /**
     * Type checks run in order. An input that matches none of the four description types throws
     * IllegalArgumentException, which aborts construction of the panel.
     */
    private static IndicatorInputEditor<?, ? extends JComponent> createInputEditor(IndicatorInputDescription<?> input) {
        if (input instanceof EnumIndicatorInputDescription) {
            return new EnumInputEditor<>((EnumIndicatorInputDescription<?>) input);
        }
        if (input instanceof NumericIndicatorInputDescription) {
            return new NumericInputEditor<>((NumericIndicatorInputDescription<?>) input);
        }
        if (input instanceof BooleanIndicatorInputDescription) {
            return new BooleanInputEditor((BooleanIndicatorInputDescription) input);
        }
        if (input instanceof StringIndicatorInputDescription) {
            return new StringInputEditor((StringIndicatorInputDescription) input);
        }
        throw new IllegalArgumentException("Unexpected type of input: " + input);
    }

    /**
     * Maps each input to its editor's current value; e.g. inputs [period, source] give {period:
     * value of editor 0, source: value of editor 1}.
     */
    public Map<IndicatorInputDescription<?>, ?> getInputValues() {
        Map<IndicatorInputDescription<?>, Object> inputValues = new HashMap<>();
        for (int i = 0; i < inputs.size(); i++) {
            inputValues.put(inputs.get(i), editors.get(i).getEditorValue());
        }
        return inputValues;
    }

    public void setInputValues(Map<IndicatorInputDescription<?>, ?> inputValues) {
        skipEvents = true;
        for (Map.Entry<IndicatorInputDescription<?>, ?> input : inputValues.entrySet()) {
            // Keys are found with indexOf, so each key must equal one of this panel's inputs; an
            // unknown key gives -1 and the editor lookup throws. Inputs missing from the map keep
            // their current editor values.
            editors.get(inputs.indexOf(input.getKey())).setEditorValue(input.getValue());
        }
        skipEvents = false;
    }

    public void addListener(IndicatorInputEditorListener l) {
        listeners.add(l);
    }

    public void removeListener(IndicatorInputEditorListener l) {
        listeners.remove(l);
    }

    @Override
    public void editingStopped() {
        // Events raised during setInputValues are dropped; all others reach every registered
        // listener in the order the listeners were added.
        if (skipEvents) {
            return;
        }
        for (IndicatorInputEditorListener l : listeners) {
            l.editingStopped();
        }
    }

    @Override
    public void editingCanceled() {
        if (skipEvents) {
            return;
        }
        for (IndicatorInputEditorListener l : listeners) {
            l.editingCanceled();
        }
    }
}
