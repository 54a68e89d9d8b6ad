package com.fenvetro.dxchartpro.swing;

import com.fenvetro.dxchartpro.core.ChartFontStyle;
import com.fenvetro.dxchartpro.core.StringDimensions;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Set;

/**
 * Measures text with AWT font metrics, in the font of a component (or the default dialog font).
 */
public class SwingStringDimensions implements StringDimensions {

    /**
     * Used when there is no component or it has no font.
     */
    private static final Font DEFAULT_FONT = new Font(Font.DIALOG, Font.PLAIN, 12);

    private final Font font;
    private final FontMetrics metrics;

    public SwingStringDimensions(Component component) {
        // A null component or a component without a font falls back to plain 12 point dialog.
        this(component != null && component.getFont() != null ? component.getFont() : DEFAULT_FONT);
    }

    public SwingStringDimensions(Font font) {
        this.font = font;
        this.metrics = getFontMetrics(font);
    }

    static FontMetrics getFontMetrics(Font font) {
        // Metrics come from a 1 by 1 image, so no visible component is needed. The graphics is
        // disposed even if measuring throws.
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        try {
            return g.getFontMetrics(font);
        } finally {
            g.dispose();
        }
    }

    /**
     * The AWT style bits of the chart font styles.
     */
    static int toAwtStyle(Set<ChartFontStyle> styles) {
        // BOLD and ITALIC combine into Font.BOLD | Font.ITALIC. Any other style counts as plain.
        int style = Font.PLAIN;
        if (styles.contains(ChartFontStyle.BOLD)) {
            style |= Font.BOLD;
        }
        if (styles.contains(ChartFontStyle.ITALIC)) {
            style |= Font.ITALIC;
        }
        return style;
    }

    @Override
    public int getWidth(String str) {
        return metrics.stringWidth(str);
    }

    /**
     * The line height of the font; the text does not matter and may be null.
     */
    @Override
    public int getHeight(String str) {
        return metrics.getHeight();
    }

    @Override
    public int getFontDescent() {
        return metrics.getDescent();
    }

    /**
     * A measurer for this font changed by {@code size} points (as ChartCanvas.adjustFont) in the
     * given styles.
     */
    @Override
    public StringDimensions derive(int size, Set<ChartFontStyle> styles) {
        // Returns a new measurer and leaves this one unchanged; a 12 point font with size 2 gives
        // 14 points.
        return new SwingStringDimensions(font.deriveFont(toAwtStyle(styles), (float) (font.getSize() + size)));
    }

    @Override
    public int getSize() {
        return font.getSize();
    }
}
