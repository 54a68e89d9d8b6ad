package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.indicator.api.IndicatorInputEditor;
import com.fenvetro.dxchartpro.indicator.api.StringIndicatorInputDescription;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Indicator string input editor based on text field. Editing ends on Enter or when the field loses
 * focus, not on every keystroke; Escape is left to the popup that holds the field.
 */
public class StringInputEditor extends IndicatorInputEditor<String, JTextField> {

    public StringInputEditor(StringIndicatorInputDescription description) {
        textField.setToolTipText(description.getDescription());
        textField.setText(description.getDefaultValue());

        // Enter fires the action event. A later focus loss stops editing again, so one edit may be
        // reported twice.
        textField.addActionListener(event -> stopEditing());
        textField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                stopEditing();
            }
        });
    }

    @Override
    public JTextField getComponent() {
        return textField;
    }

    @Override
    public String getEditorValue() {
        return textField.getText();
    }

    @Override
    public void setEditorValue(Object value) {
        // A value that is not a String throws ClassCastException.
        textField.setText((String) value);
    }

    /**
     * Field initializers run before the constructor body, so the field is ready there although it
     * is declared last.
     */
    private final JTextField textField = new JTextField();
}
