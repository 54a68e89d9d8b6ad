package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.indicator.api.IndicatorInputEditor;
import com.fenvetro.dxchartpro.indicator.api.StringIndicatorInputDescription;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Indicator string input editor based on text field. Editing ends on Enter or when the field loses
 * focus, not on every keystroke; Escape cancels it.
 */
public class StringInputEditor extends IndicatorInputEditor<String, JTextField> {

    private static final String CANCEL_ACTION = "cancelEditing";

    public StringInputEditor(StringIndicatorInputDescription description) {
        textField.setToolTipText(description.getDescription());
        textField.setText(description.getDefaultValue());

        textField.addActionListener(event -> stopEditing());
        textField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                stopEditing();
            }
        });
        textField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL_ACTION);
        textField.getActionMap().put(CANCEL_ACTION, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelEditing();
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
        textField.setText((String) value);
    }

    private final JTextField textField = new JTextField();
}
