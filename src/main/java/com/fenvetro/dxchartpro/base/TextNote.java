/*
 * Holds a text and the whole-pixel position it is placed at, with no checks, so the text may be
 * null.
 */
package com.fenvetro.dxchartpro.base;

/**
 * A text placed at a pixel position.
 */
public class TextNote {

    private final int x;
    private final int y;
    private final String text;

    public TextNote(int x, int y, String text) {
        this.x = x;
        this.y = y;
        this.text = text;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getText() {
        return text;
    }
}
