/*
 * Draws each kind of chart shape in red on a black 200 by 50 image through SwingCanvas. It then
 * checks one pixel inside each shape and, for most shapes, one outside. The shapes lie in separate
 * horizontal bands, so each pixel check concerns only one shape.
 */
package com.fenvetro.dxchartpro.swing;

import com.fenvetro.dxchartpro.core.ChartArea;
import com.fenvetro.dxchartpro.core.ChartEllipse;
import com.fenvetro.dxchartpro.core.ChartPolygon;
import com.fenvetro.dxchartpro.core.ChartRectangle;
import com.fenvetro.dxchartpro.core.ChartTransformation;
import com.fenvetro.dxchartpro.core.affine.RotateTransformation;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SwingCanvasTest {

    private static final int RED = 0xFF0000;

    @Test
    public void fillsEveryShapeKindWhereItLies() {
        BufferedImage image = new BufferedImage(200, 50, BufferedImage.TYPE_INT_RGB);
        // A new TYPE_INT_RGB image starts all black, which is the 0 that the outside checks
        // expect.
        SwingCanvas canvas = new SwingCanvas(image.createGraphics(), 200, 50);
        canvas.setColor(ChartColor.valueOf(255, 0, 0));

        canvas.fill(new ChartRectangle(10, 10, 20, 20));
        canvas.fill(new ChartEllipse(40, 10, 20, 20));
        ChartPolygon triangle = new ChartPolygon();
        triangle.addPoint(70, 10);
        triangle.addPoint(90, 10);
        triangle.addPoint(70, 30);
        canvas.fill(triangle);
        canvas.fill(new ChartArea(new ChartRectangle(100, 10, 30, 30), new ChartRectangle(110, 20, 10, 10),
            ChartArea.Operation.SUBTRACT));
        // a 20x5 bar turned a quarter round its left top corner stands upright, left of that corner
        canvas.fill(new ChartTransformation(new ChartRectangle(145, 10, 20, 5),
            new RotateTransformation(Math.PI / 2, 145, 10)));
        canvas.fill(new SwingShape(new Rectangle(170, 10, 10, 10)));
        canvas.dispose();

        assertPixel(image, 20, 20, RED);
        assertPixel(image, 5, 5, 0);
        assertPixel(image, 50, 20, RED);
        // The ellipse is a circle of radius 10 around 50,20, and 41,11 is about 12.7 from that
        // centre.
        assertPixel(image, 41, 11, 0);     // ellipse corner stays empty
        // The hypotenuse runs from 90,10 to 70,30 along x + y = 100, so 73,13 (86) is inside and
        // 87,27 (114) is outside.
        assertPixel(image, 73, 13, RED);
        assertPixel(image, 87, 27, 0);     // beyond the hypotenuse
        assertPixel(image, 103, 13, RED);
        assertPixel(image, 115, 25, 0);    // subtracted hole
        // A quarter turn moves the bar to x 140..145, y 10..30, so 142,25 is inside it.
        assertPixel(image, 142, 25, RED);
        assertPixel(image, 155, 12, 0);    // where the bar was before turning
        assertPixel(image, 175, 15, RED);
    }

    private static void assertPixel(BufferedImage image, int x, int y, int rgb) {
        // The mask drops the alpha byte that getRGB reports, so only the colour is compared.
        assertEquals("pixel " + x + "," + y, rgb, image.getRGB(x, y) & 0xFFFFFF);
    }
}
