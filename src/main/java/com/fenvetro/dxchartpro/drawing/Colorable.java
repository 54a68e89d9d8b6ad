/*
 * Interface for models whose color can be read and replaced.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;

public interface Colorable {

    ChartColor getColor();

    void setColor(ChartColor color);
}
