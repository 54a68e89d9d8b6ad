/*
 * Builds the style tab for a text note. Row one holds a colour button and a font size combo, row
 * two a full-width multi-line text editor, and row three the background setting. One
 * GridBagConstraints object is mutated by each row method in turn, so they must run in the order
 * createPanel calls them. The text area and size combo stay in sync with the note's TextModel in
 * both directions.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.settings.SettingComponent;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextStylePanel extends JPanel {

    /**
     * The factory supplies the colour button and the background setting component.
     */
    private final DrawingsSettingsFactory<JComponent> settingsFactory;

    public TextStylePanel(DrawingsSettingsFactory<JComponent> settingsFactory, TextNoteModel text) {
        super(new GridBagLayout());
        this.settingsFactory = settingsFactory;
        createPanel(text);
    }

    private void createPanel(TextNoteModel text) {
        GridBagConstraints constraints = new GridBagConstraints();
        // Each later row advances gridy from the value the previous row left, so changing this
        // order would overlap rows.
        createFirstRow(text, constraints);
        createSecondRow(text, constraints);
        createThirdRow(text, constraints);
    }

    private void createFirstRow(TextNoteModel text, GridBagConstraints constraints) {
        constraints.insets.right = 10;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.NONE;
        // The colour button is bound to the note model itself, while size and text are bound to
        // its TextModel.
        add(settingsFactory.createColorButton(text), constraints);

        constraints.insets.right = 0;
        constraints.gridx = 1;
        add(createSizeComponent(text.getText()), constraints);
    }

    private void createSecondRow(TextNoteModel text, GridBagConstraints constraints) {
        // This row keeps the left anchor and zero right inset from row one, and spans both columns
        // with gridwidth 2.
        constraints.insets.top = 12;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.gridwidth = 2;
        add(createTextInput(text.getText()), constraints);
    }

    private void createThirdRow(TextNoteModel text, GridBagConstraints constraints) {
        // Gridwidth 2 and horizontal fill carry over from row two, so the background setting also
        // spans the full width.
        constraints.insets.top = 18;
        constraints.gridx = 0;
        constraints.gridy++;
        SettingComponent<JComponent> background = settingsFactory.createBackgroundSetting(text.getBackground());
        add(background.getView(), constraints);
    }

    private static Component createTextInput(final TextModel text) {
        final JTextArea textArea = new JTextArea(5, 32);
        JComponent view = new JScrollPane(textArea);
        textArea.setText(text.getText());
        // Every document change writes the complete area text to the model, not just the edited
        // fragment.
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
        // Model changes made elsewhere are written back into the area.
        text.addModelListener(TunableDrawingHelper
            .createDrawingModelChangeListener(() -> textArea.setText(text.getText())));
        return view;
    }

    private static Component createSizeComponent(final TextModel text) {
        // The combo lists TextModel.AVAILABLE_SIZES, shows 5 entries when opened, and starts on
        // the model's current size.
        JComboBox<Integer> sizeCombo = new JComboBox<>(TextModel.AVAILABLE_SIZES);
        sizeCombo.setMaximumRowCount(5);
        sizeCombo.setSelectedItem(text.getSize());
        sizeCombo.addItemListener(e -> {
            // A selection change also fires DESELECTED for the old item, so only SELECTED events
            // update the size, and each change sets it once.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                int size = (Integer)e.getItem();
                text.setSize(size);
            }
        });
        // Model size changes from elsewhere move the combo selection to match.
        text.addModelListener(TunableDrawingHelper
            .createDrawingModelChangeListener(() -> sizeCombo.setSelectedItem(text.getSize())));
        return sizeCombo;
    }
}
