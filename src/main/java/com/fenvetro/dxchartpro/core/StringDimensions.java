/*
 * Measures text for one font and derives a measurer for another size and style set.
 */
package com.fenvetro.dxchartpro.core;

import java.util.Set;

public interface StringDimensions {

    int getWidth(String str);

    int getHeight(String str);

    public int getFontDescent();

    StringDimensions derive(int size, Set<ChartFontStyle> styles);

    int getSize();
}
