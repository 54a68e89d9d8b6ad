/*
 * Interface for drawings made of a list of segments.
 */
package com.fenvetro.dxchartpro.drawing;

import java.util.List;

public interface DrawingWithSegments {
    List<SegmentModel> getSegments();
}
