/*
 * Builds the panel shown when a text drawing is first set up: one labelled multi-line text area
 * bound both ways to a TextModel. Every document edit copies the whole area text into the model,
 * and model change notifications copy the model text back into the area. The add helper lays out
 * each label and input as a GridBag row and advances to the next row.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.chart.indicators.IndicatorsMessageBundle;
import com.fenvetro.dxchartpro.localization.L10N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextInitPanel extends JPanel {
    public TextInitPanel(TextModel text, DrawingModel model) {
        super(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets.top = 5;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(L10N.getMessage(IndicatorsMessageBundle.TEXT), createTextInput(text), constraints);
    }

    private static JComponent createTextInput(final TextModel text) {
        // The area is 5 rows by 30 columns; the scroll pane wrapping it, not the area itself, is
        // what goes into the layout.
        final JTextArea textArea = new JTextArea(5, 30);
        JComponent view = new JScrollPane(textArea);
        textArea.setText(text.getText());
        // All three document callbacks push the full text, so insertions, removals and attribute
        // changes each resync the model.
        textArea.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                text.setText(textArea.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                text.setText(textArea.getText());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                text.setText(textArea.getText());
            }
        });
        // The reverse binding refreshes the area when the model changes elsewhere, for example
        // from another settings view.
        text.addModelListener(TunableDrawingHelper
            .createDrawingModelChangeListener(() -> textArea.setText(text.getText())));
        return view;
    }

    /**
     * The label column gets no extra width and a 5 px right gap, and the input takes all spare
     * width with weightx 1. The shared constraints then move to column 0 of the next row, so
     * repeated calls stack rows.
     */
    private void add(String label, JComponent settings, GridBagConstraints constraints) {
        constraints.weightx = 0;
        constraints.insets.right = 5;
        add(new JLabel(label + ':'), constraints);

        constraints.insets.right = 0;
        settings.setToolTipText(label);
        constraints.gridx++;

        constraints.weightx = 1;
        add(settings, constraints);

        constraints.gridy++;
        constraints.gridx = 0;
    }
}
