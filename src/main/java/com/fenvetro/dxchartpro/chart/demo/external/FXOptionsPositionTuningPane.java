/*
 * Builds the settings panel for one position: a wrapped three-row text area for the comment and a
 * color button, each in a captioned row of a GridBagLayout. Both controls write straight to the
 * model, which fires a change event on every write. Edits therefore take effect as they are typed
 * or picked, with no confirm step.
 */
package com.fenvetro.dxchartpro.chart.demo.external;

import com.fenvetro.dxchartpro.base.ColorButton;
import com.fenvetro.dxchartpro.chart.indicators.IndicatorsMessageBundle;
import com.fenvetro.dxchartpro.drawing.Colorable;
import com.fenvetro.dxchartpro.localization.L10N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A simple settings panel for an options position.
 */
class FXOptionsPositionTuningPane extends JPanel {
    public FXOptionsPositionTuningPane(FXOptionsPositionModel model) {
        super(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        // These constraints are reused for every row; add advances gridy and resets gridx after
        // each one.
        gbc.insets.top = 5;
        gbc.anchor = GridBagConstraints.LINE_START;

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        JTextArea textArea = new JTextArea(3, 20);
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        textArea.setText(model.getComment());
        // Every insert, removal or attribute change writes the whole trimmed text back to the
        // model.
        textArea.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                setComment(textArea, model);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                setComment(textArea, model);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                setComment(textArea, model);
            }
        });
        add(L10N.getMessage(IndicatorsMessageBundle.TEXT), textArea, gbc);

        gbc.fill = GridBagConstraints.NONE;
        add(L10N.getMessage(IndicatorsMessageBundle.COLOR), createColorButton(model), gbc);
    }

    private void setComment(JTextArea textArea, FXOptionsPositionModel model) {
        String text = textArea.getText();
        // Null text clears the comment. Other text is stored trimmed, so text of only spaces
        // becomes an empty comment rather than null, and the painter still lays that out as a
        // comment line.
        if (text == null) {
            model.setComment(null);
        } else {
            model.setComment(text.trim());
        }
    }

    private JComponent createColorButton(Colorable drawingModel) {
        ColorButton colorButton = new ColorButton(getFontMetrics(getFont()), drawingModel.getColor());
        // Each pick from the color picker is copied to the model, whose setColor fires a CHANGED
        // event.
        colorButton.addColorPickerListener(() -> drawingModel.setColor(colorButton.getColor()));
        return colorButton;
    }

    /**
     * Lays out one row. The caption with a colon goes in column 0, with no extra width and a
     * 5-pixel right inset. The control goes in column 1, takes all extra width and shows the
     * caption as its tooltip.
     */
    private void add(String caption, JComponent control, GridBagConstraints gbc) {
        gbc.weightx = 0.0;
        gbc.insets.right = 5;
        add(new JLabel(caption + ':'), gbc);
        gbc.insets.right = 0;
        control.setToolTipText(caption);
        gbc.gridx++;
        gbc.weightx = 1.0;
        add(control, gbc);
        gbc.gridy++;
        gbc.gridx = 0;
    }
}
