package com.fenvetro.dxchartpro.ui;

import com.fenvetro.dxchartpro.model.Tooltipped;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Combo box whose items show an icon and a text. When compressed, the chosen item is shown by its
 * icon alone; the open list still shows both.
 */
public abstract class CompressibleDropdown<T> extends JComboBox<T> implements CompressibleComponent {

    private int rate;

    public CompressibleDropdown(ComboBoxModel<T> model) {
        super(model);
        // Set at once so that the closed combo also follows the rate.
        setRenderer(new Renderer());
    }

    /**
     * @return the text of the item, or null to show the icon only
     */
    protected abstract String getText(T value);

    protected abstract Icon getIcon(T value);

    @Override
    public Dimension getCompressedSize(int rate) {
        Dimension result = getPreferredSize();
        // The preferred size reflects the current rate, so only the difference of the widest shown
        // item is added. For example, 80 px with text and 20 px with the icon alone make it 60 px
        // narrower going from 0 to 1.
        result.width += getDisplayWidth(rate) - getDisplayWidth(this.rate);
        return result;
    }

    @Override
    public int getMaximumRate() {
        return 1;
    }

    @Override
    public void shrink(int rate) {
        if (this.rate != rate) {
            this.rate = rate;
            // A new renderer makes the combo measure its items again.
            setRenderer(new Renderer());
        }
    }

    /**
     * The widest item as the closed combo shows it at the given rate.
     */
    private int getDisplayWidth(int rate) {
        // One label measures every item the way the renderer shows it, in the same font.
        JLabel label = new JLabel();
        label.setFont(getFont());
        int result = 0;
        // With no items the width is 0 at every rate, so the size does not change.
        for (int i = 0; i < getItemCount(); i++) {
            T item = getItemAt(i);
            label.setIcon(getIcon(item));
            label.setText(rate > 0 ? null : getText(item));
            result = Math.max(result, label.getPreferredSize().width);
        }
        return result;
    }

    private class Renderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus)
        {
            // A null value lets super set only colours and border; text and icon are set below.
            super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
            if (value != null) {
                @SuppressWarnings("unchecked")
                T item = (T) value;
                // index -1 is the closed combo itself
                setText(index < 0 && rate > 0 ? null : CompressibleDropdown.this.getText(item));
                setIcon(CompressibleDropdown.this.getIcon(item));
                // The renderer is reused for every cell, so items without a tooltip clear the last
                // one.
                setToolTipText(item instanceof Tooltipped ? ((Tooltipped) item).getTooltip() : null);
            }
            return this;
        }
    }
}
