/*
 * Declares the drawing surface chart code paints on: setters for colour, transparency, font,
 * stroke and rotation, integer-coordinate line, rectangle, oval, polygon and text primitives,
 * drawing and filling of ChartShape values, and text measurement. The two default methods take a
 * ChartRectangle and choose between the rounded and the square-cornered call by its radius. As a
 * result, implementations supply only the four-argument and radius forms. create returns another
 * ChartCanvas, and dispose sits beside it.
 */
package com.fenvetro.dxchartpro.core;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;

import java.util.Set;

public interface ChartCanvas {

    int getWidth();

    int getHeight();

    void setColor(ChartColor color);

    void setColor(ChartColor pen, int transparency);

    void setFont(ChartFont commonFont);

    void setStroke(IndicatorPlotLineStyle style, int scale);

    void setStroke(int width, int capStyle, int joinStyle);

    void rotate(double theta, double anchorx, double anchory);

    void adjustFont(int size, Set<ChartFontStyle> styles);

    ChartFont getFont();

    void drawLine(int x1, int y1, int x2, int y2);

    void drawRect(int x, int y, int width, int height);

    /**
     * A radius above zero selects drawRoundRect, and zero or a negative radius falls back to the
     * plain call, so radius 4 gives rounded corners and radius 0 square ones.
     */
    default void drawRect(ChartRectangle drawRectangle) {
        if (drawRectangle.getRadius() > 0) {
            drawRoundRect(drawRectangle.getX(), drawRectangle.getY(), drawRectangle.getWidth(),
                    drawRectangle.getHeight(), drawRectangle.getRadius());
        } else {
            drawRect(drawRectangle.getX(), drawRectangle.getY(), drawRectangle.getWidth(), drawRectangle.getHeight());
        }
    }

    void drawRoundRect(int x1, int y1, int width, int height, int radius);

    void drawOval(int x1, int y1, int x2, int y2);

    void drawString(String s, int x1, int y1);

    void drawStrings(String[] s, int x1, int y1);

    void draw(ChartShape shape);

    void fill(ChartShape shape);

    double getStringsWidth(String... strings);

    double getStringsHeight(String... string);

    void fillPolygon(int[] x, int[] y);

    void fillOval(int x1, int y1, int x2, int y2);

    void fillRect(int x, int y, int width, int height);

    /**
     * Same dispatch as drawRect: a radius greater than zero goes to fillRoundRect, and any other
     * radius to fillRect with the rectangle's position and size.
     */
    default void fillRect(ChartRectangle fillRectangle) {
        if (fillRectangle.getRadius() > 0) {
            fillRoundRect(fillRectangle.getX(), fillRectangle.getY(), fillRectangle.getWidth(), fillRectangle.getHeight(),
                    fillRectangle.getRadius());
        } else {
            fillRect(fillRectangle.getX(), fillRectangle.getY(), fillRectangle.getWidth(), fillRectangle.getHeight());
        }

    }

    void fillRoundRect(int x, int y, int width, int height, int radius);

    void dispose();

    ChartCanvas create();

    ChartRectangle getStringBounds(String string, ChartFont font);

}
