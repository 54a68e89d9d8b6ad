/*
 * Draws the chart on a Swing Graphics2D by turning chart colours, fonts, strokes and shapes into
 * their AWT forms and passing each call to the graphics. Colours go through toColor, which uses a
 * custom colour's own RGB or asks the palette for a system type's values. Fonts are derived from
 * the graphics' current font, so its family is kept. Shapes are converted by toShape, which
 * recurses through area combinations and transformations. Colour, font, stroke and rotation all
 * live in the one Graphics2D, so create gives a copy with separate state and dispose releases it.
 */
package com.fenvetro.dxchartpro.swing;

import com.fenvetro.dxchartpro.core.ChartArea;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartEllipse;
import com.fenvetro.dxchartpro.core.ChartFont;
import com.fenvetro.dxchartpro.core.ChartFontStyle;
import com.fenvetro.dxchartpro.core.ChartPolygon;
import com.fenvetro.dxchartpro.core.ChartRectangle;
import com.fenvetro.dxchartpro.core.ChartShape;
import com.fenvetro.dxchartpro.core.ChartTransformation;
import com.fenvetro.dxchartpro.core.Palette;
import com.fenvetro.dxchartpro.core.affine.RotateTransformation;
import com.fenvetro.dxchartpro.core.affine.Transformation;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.ui.Colors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.EnumSet;
import java.util.Set;

/**
 * The chart canvas over a Swing {@link Graphics2D} of the given size. System colours are resolved
 * through a {@link Palette} (by default {@link Colors}); custom colours use their own RGB.
 */
public class SwingCanvas implements ChartCanvas {

    private final Graphics2D g;
    /**
     * The size is reported to the chart for layout as given; it is not checked and does not clip
     * drawing.
     */
    private final int width;
    private final int height;
    private final Palette palette;

    public SwingCanvas(Graphics2D g, int width, int height) {
        // The canvas falls back to the shared dark-theme palette.
        this(g, width, height, Colors.INSTANCE);
    }

    public SwingCanvas(Graphics2D g, int width, int height, Palette palette) {
        this.g = g;
        this.width = width;
        this.height = height;
        this.palette = palette;
        // Antialiasing is turned on here for shapes and text, so it applies to every later call,
        // including on copies from create, which also pass through this constructor.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public Graphics2D getGraphics() {
        return g;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    private Color toColor(ChartColor color) {
        // Custom colours skip the palette entirely.
        if (color.getColorType() == ColorType.CUSTOM) {
            return new Color(color.getRed(), color.getGreen(), color.getBlue());
        }
        ColorType type = color.getColorType();
        return new Color(palette.getRed(type), palette.getGreen(type), palette.getBlue(type));
    }

    @Override
    public void setColor(ChartColor color) {
        g.setColor(toColor(color));
    }

    /**
     * @param transparency the alpha, 0 transparent to 255 opaque
     */
    @Override
    public void setColor(ChartColor pen, int transparency) {
        Color c = toColor(pen);
        // Alpha is clamped because the Color constructor throws for values outside 0 to 255; 300
        // becomes 255 and -5 becomes 0.
        g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.max(0, Math.min(255, transparency))));
    }

    @Override
    public void setFont(ChartFont commonFont) {
        // Only style and size change and the family is kept. The single style is wrapped in a set
        // because toAwtStyle takes a set.
        g.setFont(g.getFont().deriveFont(SwingStringDimensions.toAwtStyle(EnumSet.of(commonFont.getStyle())),
            (float) commonFont.getSize()));
    }

    @Override
    public ChartFont getFont() {
        Font font = g.getFont();
        // AWT can hold bold and italic together but a chart font has one style, so bold wins when
        // both are set.
        ChartFontStyle style = font.isBold() ? ChartFontStyle.BOLD : font.isItalic() ? ChartFontStyle.ITALIC : ChartFontStyle.NORMAL;
        return new ChartFont(font.getSize(), style);
    }

    /**
     * Changes the current font size by {@code size} points (0 keeps it) and sets the styles.
     */
    @Override
    public void adjustFont(int size, Set<ChartFontStyle> styles) {
        Font font = g.getFont();
        // The size never drops below 1 point: a 12-point font with size -3 gives 9, and with size
        // -20 gives 1.
        g.setFont(font.deriveFont(SwingStringDimensions.toAwtStyle(styles), (float) Math.max(1, font.getSize() + size)));
    }

    /**
     * A line of the style, {@code scale} pixels wide; the dash lengths grow with the width.
     */
    @Override
    public void setStroke(IndicatorPlotLineStyle style, int scale) {
        // Widths below 1 are raised to 1 so neither the line nor its dashes vanish.
        float w = Math.max(1, scale);
        float[] dash;
        // Dash and gap lengths are multiples of the width; with scale 2, dotted draws 2 and skips
        // 6, and short dashes draw 8 and skip 6.
        switch (style) {
            case DOTTED:
                dash = new float[]{w, 3 * w};
                break;
            case SHORTDASHED:
                dash = new float[]{4 * w, 3 * w};
                break;
            case DOTDASHED:
                dash = new float[]{8 * w, 3 * w, w, 3 * w};
                break;
            case LONGDASHED:
                dash = new float[]{12 * w, 4 * w};
                break;
            default:
                // Solid and any other style get no dash array.
                dash = null;
        }
        // Butt caps keep each dash exactly its listed length, and the pattern starts at phase 0.
        g.setStroke(new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, dash, 0f));
    }

    /**
     * A dashed line: {@code width} pixels wide, {@code dash} pixels drawn and {@code gap} pixels
     * left out (as every caller passes them); a dash or gap of 0 or less gives a solid line.
     */
    @Override
    public void setStroke(int width, int dash, int gap) {
        // A pattern needs both lengths positive, so setStroke(2, 5, 0) gives a solid 2-pixel line.
        float[] pattern = dash > 0 && gap > 0 ? new float[]{dash, gap} : null;
        g.setStroke(new BasicStroke(Math.max(1, width), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, pattern, 0f));
    }

    @Override
    public void rotate(double theta, double anchorx, double anchory) {
        g.rotate(theta, anchorx, anchory);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    @Override
    public void drawRect(int x, int y, int width, int height) {
        g.drawRect(x, y, width, height);
    }

    @Override
    public void drawRoundRect(int x1, int y1, int width, int height, int radius) {
        // The AWT call takes arc diameters, so the corner radius is doubled; radius 4 gives
        // 8-pixel arcs.
        g.drawRoundRect(x1, y1, width, height, 2 * radius, 2 * radius);
    }

    /**
     * The ellipse in the box at (x, y) of the given width and height, as every caller passes.
     */
    @Override
    public void drawOval(int x, int y, int width, int height) {
        g.drawOval(x, y, width, height);
    }

    @Override
    public void drawString(String s, int x1, int y1) {
        g.drawString(s, x1, y1);
    }

    /**
     * One line per string, the block's top at {@code y}.
     */
    @Override
    public void drawStrings(String[] s, int x, int y) {
        FontMetrics fm = g.getFontMetrics();
        // drawString places text by its baseline, so the first line goes one ascent below the top
        // and each later line one font height lower; with ascent 10 and height 14, a block at y 0
        // uses baselines 10, 24 and 38.
        int baseline = y + fm.getAscent();
        for (String line : s) {
            g.drawString(line, x, baseline);
            baseline += fm.getHeight();
        }
    }

    @Override
    public void draw(ChartShape shape) {
        g.draw(toShape(shape));
    }

    @Override
    public void fill(ChartShape shape) {
        g.fill(toShape(shape));
    }

    /**
     * The widest of the strings.
     */
    @Override
    public double getStringsWidth(String... strings) {
        FontMetrics fm = g.getFontMetrics();
        // Starting at 0 makes an empty argument list measure 0.
        int max = 0;
        for (String s : strings) {
            max = Math.max(max, fm.stringWidth(s));
        }
        return max;
    }

    /**
     * The height of the strings as lines one under another.
     */
    @Override
    public double getStringsHeight(String... string) {
        // Only the count matters, not the text: three strings at a 15-pixel line height give 45.
        return (double) g.getFontMetrics().getHeight() * string.length;
    }

    @Override
    public void fillPolygon(int[] x, int[] y) {
        // The shorter array sets the point count, so extra coordinates in the longer one are
        // ignored.
        g.fillPolygon(x, y, Math.min(x.length, y.length));
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        g.fillOval(x, y, width, height);
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height, int radius) {
        // The radius is doubled into arc diameters, as in drawRoundRect.
        g.fillRoundRect(x, y, width, height, 2 * radius, 2 * radius);
    }

    @Override
    public void dispose() {
        // This canvas must not be drawn on after this.
        g.dispose();
    }

    @Override
    public ChartCanvas create() {
        // The copy draws on the same surface but has its own colour, font, stroke and transform,
        // so a rotate on it does not leak back to this canvas.
        return new SwingCanvas((Graphics2D) g.create(), width, height, palette);
    }

    /**
     * The box of the string in the font, with its top-left corner at (0, 0).
     */
    @Override
    public ChartRectangle getStringBounds(String string, ChartFont font) {
        // The measuring font is derived without being set on the graphics, so the canvas font
        // stays unchanged.
        Font awtFont = g.getFont().deriveFont(SwingStringDimensions.toAwtStyle(EnumSet.of(font.getStyle())),
            (float) font.getSize());
        FontMetrics fm = g.getFontMetrics(awtFont);
        // The box is the advance width by one line height, not the tight outline of the glyphs.
        return new ChartRectangle(0, 0, fm.stringWidth(string), fm.getHeight());
    }

    public Image createImage(int width, int height) {
        // Each side is at least 1 because BufferedImage rejects a width or height of 0.
        return new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
    }

    public void drawImage(Image image, int x, int y) {
        g.drawImage(image, x, y, null);
    }

    private static Shape toShape(ChartShape shape) {
        if (shape instanceof ChartRectangle) {
            ChartRectangle r = (ChartRectangle) shape;
            // A positive radius gives corners with arc diameters of twice the radius; zero or less
            // gives a plain integer rectangle.
            if (r.getRadius() > 0) {
                return new RoundRectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight(),
                    2 * r.getRadius(), 2 * r.getRadius());
            }
            return new Rectangle(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        }
        if (shape instanceof ChartEllipse) {
            ChartEllipse e = (ChartEllipse) shape;
            return new Ellipse2D.Double(e.getX(), e.getY(), e.getWidth(), e.getHeight());
        }
        if (shape instanceof ChartPolygon) {
            ChartPolygon p = (ChartPolygon) shape;
            return new Polygon(p.getXPoints(), p.getYPoints(), p.getNPoints());
        }
        if (shape instanceof ChartArea) {
            ChartArea a = (ChartArea) shape;
            // Both operands are converted recursively, so an area may nest other areas or
            // transformed shapes; the result is built in the first operand's Area.
            Area area = new Area(toShape(a.getFirstArea()));
            Area second = new Area(toShape(a.getSecondArea()));
            switch (a.getOperation()) {
                case ADD:
                    area.add(second);
                    break;
                case INTERSECT:
                    area.intersect(second);
                    break;
                case SUBTRACT:
                    area.subtract(second);
                    break;
                default:
                    // Any other operation throws instead of drawing something wrong.
                    throw new IllegalArgumentException("Unsupported area operation " + a.getOperation());
            }
            return area;
        }
        if (shape instanceof ChartTransformation) {
            ChartTransformation t = (ChartTransformation) shape;
            // The inner shape is converted first and then mapped into a new shape, so the
            // graphics' own transform is left unchanged.
            return toTransform(t.getTransformation()).createTransformedShape(toShape(t.getChartShape()));
        }
        // A shape that already carries an AWT shape, such as a SwingShape, is drawn as it is.
        if (shape.getShape() instanceof Shape) {
            return (Shape) shape.getShape();
        }
        // Any other shape type throws, so a new type needs its own branch above.
        throw new IllegalArgumentException("Unsupported shape " + shape);
    }

    private static AffineTransform toTransform(Transformation transformation) {
        if (transformation instanceof RotateTransformation) {
            RotateTransformation r = (RotateTransformation) transformation;
            // Only rotation about an anchor is handled; theta π/2 about (10, 10) maps (20, 10) to
            // (10, 20).
            return AffineTransform.getRotateInstance(r.getTheta(), r.getAnchorx(), r.getAnchory());
        }
        throw new IllegalArgumentException("Unsupported transformation " + transformation.getTransformationType());
    }
}
