/*
 * Holds a text drawing's string, font size and measured width and height. Text and size are tagged
 * as originator state, and their setters fire REPAINT. Width and height are plain fields whose
 * setters fire nothing.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.event.DrawingEvent;

/**
 * Class holds data for text drawing.
 */
@Originator
public class TextModel extends SimpleModel<DrawingEvent> {

    /**
     * Font sizes offered for selection; the default of 14 is one of them.
     */
    public static final Integer[] AVAILABLE_SIZES = new Integer[] { 10, 11, 12, 14, 16, 18, 20, 24, 26, 28, 36, 48, 72 };
    private static final int DEFAULT_SIZE = 14;
    @OriginatorState(group = "TEXT")
    private String text;
    @OriginatorState(group = "STYLE")
    private int size = DEFAULT_SIZE;
    private long width;
    private long height;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    /**
     * Offset of this model's size from a base size. For example, a size of 18 with a base of 14
     * gives 4, and the result is negative when the base is larger.
     */
    public int getAdjustedSize(int baseSize) {
        return getSize() - baseSize;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    @Override
    public void fireModelChanged() {
        fireModelChanged(DrawingEvent.CHANGED);
    }

    @Override
    public TextModel clone() throws CloneNotSupportedException {
        return (TextModel) super.clone();
    }

}
