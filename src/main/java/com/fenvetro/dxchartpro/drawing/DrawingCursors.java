/*
 * Supplies the mouse cursor to show for each drawing tool mode, plus a vertical-resize cursor.
 * Each custom cursor is built once, when the class is first loaded, as a static constant from a
 * PNG resource found relative to SwingDrawing's class. Several modes reuse one image, for example
 * channel, flat top/bottom and disjoint angle all use addChannel.png, but each still gets its own
 * Cursor object. chooseCursor only switches over the mode and returns one of these prebuilt
 * constants, so no images are loaded while drawing.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.model.DrawingMode;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;

public class DrawingCursors implements Cursors {
    /**
     * Predefined north-resize cursor handed out by getVerticalResize; it needs no image resource.
     */
    public static final Cursor VERTICAL_RESIZE = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);

    /**
     * Resource names resolve against SwingDrawing's package, not this class's, so the PNG files
     * must sit beside SwingDrawing.
     */
    public static final Cursor PRICELEVEL = loadCursor(SwingDrawing.class.getResource("addPriceLevel.png"));
    public static final Cursor TIMELEVEL = loadCursor(SwingDrawing.class.getResource("addTimeLevel.png"));
    public static final Cursor TRENDLINE = loadCursor(SwingDrawing.class.getResource("addTrendLine.png"));
    public static final Cursor CHANNEL = loadCursor(SwingDrawing.class.getResource("addChannel.png"));
    public static final Cursor FLAT_TOP_BOTTOM = loadCursor(SwingDrawing.class.getResource("addChannel.png"));
    public static final Cursor DISJOINT_ANGLE = loadCursor(SwingDrawing.class.getResource("addChannel.png"));
    public static final Cursor OVAL = loadCursor(SwingDrawing.class.getResource("addOval.png"));
    public static final Cursor INSCRIBED_OVAL = loadCursor(SwingDrawing.class.getResource("addOval.png"));
    public static final Cursor TEXT_NOTE = loadCursor(SwingDrawing.class.getResource("addTextNote.png"));
    public static final Cursor ORIGINAL_PITCHFORK = loadCursor(SwingDrawing.class.getResource("addPitchfork.png"));
    public static final Cursor SCHIFF_PITCHFORK = loadCursor(SwingDrawing.class.getResource("addPitchfork.png"));
    public static final Cursor MODIFIED_SCHIFF_PITCHFORK = loadCursor(SwingDrawing.class.getResource("addPitchfork.png"));
    public static final Cursor FIBONACCI_CIRCLES = loadCursor(SwingDrawing.class.getResource("addFibCircle.png"));
    public static final Cursor RETRACEMENT = loadCursor(SwingDrawing.class.getResource("addRetracement.png"));
    public static final Cursor FIBONACCI_RAYS = loadCursor(SwingDrawing.class.getResource("addRays.png"));

    /**
     * These line-type modes reuse the trend-line and price-level images, each as a separately
     * created cursor.
     */
    public static final Cursor EXTENDED_LINE = loadCursor(SwingDrawing.class.getResource("addTrendLine.png"));
    public static final Cursor ARROW = loadCursor(SwingDrawing.class.getResource("addTrendLine.png"));
    public static final Cursor RAY = loadCursor(SwingDrawing.class.getResource("addTrendLine.png"));
    public static final Cursor HORIZONTAL_RAY = loadCursor(SwingDrawing.class.getResource("addPriceLevel.png"));

    @Override
    public Cursor chooseCursor(DrawingMode drawingMode) {
        // The NO mode gets the platform default cursor. Any mode without a case here throws, so a
        // new DrawingMode constant needs a case added.
        switch (drawingMode) {
            case NO:
                return Cursor.getDefaultCursor();
            case PRICE_LEVEL:
                return PRICELEVEL;
            case TIME_LEVEL:
                return TIMELEVEL;
            case TREND_LINE:
                return TRENDLINE;
            case CHANNEL:
                return CHANNEL;
            case FLAT_TOP_BOTTOM:
                return FLAT_TOP_BOTTOM;
            case DISJOINT_ANGLE:
                return DISJOINT_ANGLE;
            case OVAL:
                return OVAL;
            case INSCRIBED_OVAL:
                return INSCRIBED_OVAL;
            case TEXT_NOTE:
                return TEXT_NOTE;
            case PITCHFORK:
                return ORIGINAL_PITCHFORK;
            case SCHIFF_PITCHFORK:
                return SCHIFF_PITCHFORK;
            case MODIFIED_SCHIFF_PITCHFORK:
                return MODIFIED_SCHIFF_PITCHFORK;
            case FIBONACCI_CIRCLES:
                return FIBONACCI_CIRCLES;
            case FIBONACCI_RETRACEMENT:
                return RETRACEMENT;
            case FIBONACCI_RAYS:
                return FIBONACCI_RAYS;
            case EXTENDED_LINE:
                return EXTENDED_LINE;
            case ARROW:
                return ARROW;
            case RAY:
                return RAY;
            case HORIZONTAL_RAY:
                return HORIZONTAL_RAY;
            default:
                throw new IllegalArgumentException("Unexpected drawing mode: " + drawingMode);
        }
    }

    @Override
    public Cursor getVerticalResize() {
        return VERTICAL_RESIZE;
    }

    /**
     * Builds a custom cursor from the image at the given URL, with the hotspot (the pixel that
     * registers clicks) at (16, 16) inside the image. The URL's file part is used as the cursor's
     * name.
     */
    private static Cursor loadCursor(URL url) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Image image = toolkit.createImage(url);
        Point point = new Point(16, 16);
        return toolkit.createCustomCursor(image, point, url.getFile());
    }
}
