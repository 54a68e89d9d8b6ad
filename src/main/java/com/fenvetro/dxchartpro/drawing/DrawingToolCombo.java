/*
 * Dropdown offering every drawing mode, each shown with its menu title and an icon. Icons are
 * loaded once, when the class is first loaded, from PNG resources beside this class, named by
 * adding ".png" to a short name. Modes that look alike share a file, for example all three
 * pitchfork modes use pitchfork.png, but each constant is its own ImageIcon. getIcon only maps a
 * mode to one of these constants.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.model.DrawingMode;
import com.fenvetro.dxchartpro.ui.CompressibleDropdown;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Combo box with drawing tool choices.
 */
public class DrawingToolCombo extends CompressibleDropdown<DrawingMode> {
    /**
     * Icon for the no-drawing entry. It is private, unlike the other icons, which are public.
     */
    private static final Icon NO = createImageIcon("no");
    public static final Icon PRICE_LEVEL = createImageIcon("pricelevel");
    public static final Icon TIME_LEVEL = createImageIcon("timelevel");
    public static final Icon TREND_LINE = createImageIcon("trendline");
    public static final Icon EXTENDED_LINE = createImageIcon("trendline");
    public static final Icon ARROW = createImageIcon("trendline");
    public static final Icon RAY = createImageIcon("trendline");
    public static final Icon HORIZONTAL_RAY = createImageIcon("pricelevel");
    public static final Icon CHANNEL = createImageIcon("channel");
    public static final Icon FLAT_TOP_BOTTOM = createImageIcon("channel");
    public static final Icon DISJOINT_ANGLE = createImageIcon("channel");
    public static final Icon OVAL = createImageIcon("oval");
    public static final Icon INSCRIBED_OVAL = createImageIcon("oval");
    public static final Icon TEXT_NOTE = createImageIcon("textnote");
    public static final Icon ORIGINAL_PITCHFORK = createImageIcon("pitchfork");
    public static final Icon SCHIFF_PITCHFORK = createImageIcon("pitchfork");
    public static final Icon MODIFIED_SCHIFF_PITCHFORK = createImageIcon("pitchfork");
    public static final Icon FIBONACCI_CIRCLES = createImageIcon("fibCircle");
    public static final Icon FIBONACCI_RETRACEMENT = createImageIcon("retracement");
    public static final Icon FIBONACCI_RAYS = createImageIcon("rays");

    public DrawingToolCombo() {
        // The combo model holds all DrawingMode values in declaration order, including NO.
        super(new DefaultComboBoxModel<>(DrawingMode.values()));
    }

    /**
     * Resolves the resource relative to this class's package, for example "channel" becomes
     * channel.png.
     */
    private static Icon createImageIcon(String path) {
        return new ImageIcon(DrawingToolCombo.class.getResource(path + ".png"));
    }

    @Override
    protected String getText(DrawingMode value) {
        return value.getMenuTitle();
    }

    @Override
    protected Icon getIcon(DrawingMode value) {
        // Every mode in the combo model needs a case here, because unmapped modes reach the
        // default and throw.
        switch (value) {
            case NO:
                return NO;
            case PRICE_LEVEL:
                return PRICE_LEVEL;
            case TIME_LEVEL:
                return TIME_LEVEL;
            case TREND_LINE:
                return TREND_LINE;
            case EXTENDED_LINE:
                return EXTENDED_LINE;
            case ARROW:
                return ARROW;
            case RAY:
                return RAY;
            case HORIZONTAL_RAY:
                return HORIZONTAL_RAY;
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
                return FIBONACCI_RETRACEMENT;
            case FIBONACCI_RAYS:
                return FIBONACCI_RAYS;
            default:
                throw new IllegalArgumentException("Unexpected crosshair mode: " + value);
        }
    }
}
