package com.fenvetro.dxchartpro.ui;

import java.awt.Dimension;

/**
 * A component that can show itself smaller in steps, rate 0 being its full size.
 */
public interface CompressibleComponent {

    /**
     * @return the preferred size at the given rate, whatever the current rate is
     */
    Dimension getCompressedSize(int rate);

    /**
     * The highest rate accepted; 0 means the component cannot shrink.
     */
    int getMaximumRate();

    /**
     * Shows the component at the given rate.
     */
    void shrink(int rate);
}
