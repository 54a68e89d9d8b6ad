/*
 * Chooses a cursor for each drawing mode and supplies a vertical-resize cursor.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.model.DrawingMode;

import java.awt.Cursor;

public interface Cursors {
    Cursor chooseCursor(DrawingMode mode);

    Cursor getVerticalResize();
}
