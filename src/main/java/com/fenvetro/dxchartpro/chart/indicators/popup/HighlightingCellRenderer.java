/*
 * Renders an indicator entry as its icon followed by its filtering text. Parts matched by the
 * current pattern are drawn in the highlight color and the rest in the foreground color.
 * getListCellRendererComponent stores the item and sizes the panel, and paintComponent later reads
 * that stored item. The pattern given to setPattern applies to every cell this renderer paints
 * until it is replaced.
 */
package com.fenvetro.dxchartpro.chart.indicators.popup;

import com.fenvetro.dxchartpro.ui.Colors;
import com.fenvetro.dxchartpro.ui.SwingSpecificColorType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import sun.swing.DefaultLookup;

public class HighlightingCellRenderer extends JPanel implements FilteredCellRenderer<IndicatorItem> {
    private static final int OFFSET = 5;

    private static final Border NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);
    /**
     * Matches only the empty position at the end of the text, so by default nothing visible is
     * highlighted.
     */
    private static final Pattern DEFAULT_PATTERN = Pattern.compile("$");

    private Pattern pattern = DEFAULT_PATTERN;
    private IndicatorItem item;

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        final Icon icon = item.getIcon();
        // Text starts after an OFFSET left margin, the icon width and another OFFSET gap; e.g. a
        // 16-pixel icon puts the text at x = 26.
        int x = 2 * OFFSET;
        if (icon != null) {
            icon.paintIcon(this, g, OFFSET, 0);
            x += icon.getIconWidth();
        }
        final String text = item.getTextForFiltering();
        Matcher matcher = pattern.matcher(text);

        int start = 0;
        FontMetrics fontMetrics = getFontMetrics(g.getFont());
        // Baseline of the text, measured from the top of the panel.
        int y = fontMetrics.getAscent() + fontMetrics.getLeading();
        final Color highlighted = Colors.INSTANCE.getColorFor(SwingSpecificColorType.HIGHLIGHTED);
        // For each match, the loop draws the unmatched text before it and then the match,
        // advancing x by each piece's width. E.g. a case-insensitive "av" on "Moving Average"
        // draws "Moving " plainly, then "Av" highlighted, and leaves "erage" for after the loop.
        while (matcher.find()) {
            final int matchStart = matcher.start();
            g.setColor(getForeground());
            String nonMatchedText = text.substring(start, matchStart);
            g.drawString(nonMatchedText, x, y);
            x += fontMetrics.stringWidth(nonMatchedText);

            g.setColor(highlighted);
            final int matchEnd = matcher.end();
            String matchedText = text.substring(matchStart, matchEnd);
            g.drawString(matchedText, x, y);
            x += fontMetrics.stringWidth(matchedText);

            start = matchEnd;
        }
        // Nothing remains after the last match; this includes the default empty match at the end
        // of the text.
        if (start >= text.length()) {
            return;
        }
        g.setColor(getForeground());
        String nonMatchedText = text.substring(start, text.length());
        g.drawString(nonMatchedText, x, y);
    }

    @Override
    public Component getListCellRendererComponent(JList<? extends IndicatorItem> list, IndicatorItem value, int index, boolean isSelected, boolean cellHasFocus) {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        setEnabled(list.isEnabled());
        setFont(list.getFont());

        // A focused, selected cell uses the look-and-feel's selected-focus border and falls back
        // to the plain focus border when that is absent. Unfocused cells get a one-pixel empty
        // border.
        Border border = null;
        if (cellHasFocus) {
            if (isSelected) {
                border = DefaultLookup.getBorder(this, ui, "List.focusSelectedCellHighlightBorder");
            }
            if (border == null) {
                border = DefaultLookup.getBorder(this, ui, "List.focusCellHighlightBorder");
            }
        } else {
            border = NO_FOCUS_BORDER;
        }
        setBorder(border);

        // The item is stored before sizing, because both calcDimension and paintComponent read it.
        item = value;
        setPreferredSize(calcDimension());
        return this;
    }

    /**
     * Returns the size required to display the current item's icon and text.
     */
    private Dimension calcDimension() {
        // Mirrors the layout in paintComponent: two OFFSET gaps plus the icon width plus the text
        // width, with the height of the taller of the icon and a font line.
        int width = 2 * OFFSET;
        int height = 0;
        final Icon icon = item.getIcon();
        if (icon != null) {
            width += icon.getIconWidth();
            height = Math.max(height, icon.getIconHeight());
        }

        FontMetrics fontMetrics = getFontMetrics(getFont());
        width += fontMetrics.stringWidth(item.getTextForFiltering());
        height = Math.max(height, fontMetrics.getHeight());
        return new Dimension(width, height);
    }

    @Override
    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }
}
