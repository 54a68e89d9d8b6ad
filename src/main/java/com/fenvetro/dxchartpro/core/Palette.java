/*
 * Maps a colour type to separate integer red, green and blue components.
 */
package com.fenvetro.dxchartpro.core;

import com.fenvetro.dxchartpro.indicator.api.ColorType;

public interface Palette {
    int getRed(ColorType colorType);

    int getGreen(ColorType colorType);

    int getBlue(ColorType colorType);
}
