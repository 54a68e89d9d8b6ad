package com.fenvetro.dxchartpro.ui;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button that hides its text, keeping only the icon, when compressed.
 */
public class CompressibleButton extends JButton implements CompressibleComponent {

    private final String text;
    private int rate;

    public CompressibleButton(String text, Icon icon) {
        super(text, icon);
        this.text = text;
    }

    @Override
    public Dimension getCompressedSize(int rate) {
        Dimension result = getPreferredSize();
        // The text width counts only with an icon, because without one shrink keeps the text and
        // the width never changes.
        int textWidth = text == null || getIcon() == null ? 0 : getFontMetrics(getFont()).stringWidth(text) + getIconTextGap();
        // The preferred size already reflects the current rate, so only a step across zero changes
        // it. For example, 40 px of text plus a 4 px gap gives preferred width minus 44 when going
        // from 0 to 1.
        if (this.rate == 0 && rate > 0) {
            result.width -= textWidth;
        } else if (this.rate > 0 && rate == 0) {
            result.width += textWidth;
        }
        return result;
    }

    @Override
    public int getMaximumRate() {
        return 1;
    }

    @Override
    public void shrink(int rate) {
        // Without an icon the button would be empty, so it keeps its text.
        if (this.rate != rate && getIcon() != null) {
            this.rate = rate;
            // Null text leaves the icon alone; rate 0 puts the text back.
            setText(rate > 0 ? null : text);
        }
    }
}
