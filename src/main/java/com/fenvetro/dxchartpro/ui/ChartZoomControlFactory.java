/*
 * Makes zoom controls whose every method forwards to one horizontal JSlider, with the slider value
 * standing for the zoom.
 */
package com.fenvetro.dxchartpro.ui;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

public final class ChartZoomControlFactory {

    /**
     * The private constructor means the class is used only through its static method.
     */
    private ChartZoomControlFactory() {
    }

    /**
     * Creates a zoom control over a horizontal slider; the slider value is the zoom.
     */
    public static ChartZoomControl createSlider(int min, int max) {
        // The slider starts at the minimum; JSlider throws if min is greater than max.
        JSlider slider = new JSlider(min, max, min);
        return new ChartZoomControl() {
            @Override
            public JComponent getComponent() {
                return slider;
            }

            @Override
            public int getZoom() {
                return slider.getValue();
            }

            @Override
            public void setZoom(int zoom) {
                // The slider's model clamps values outside min to max, and it notifies change
                // listeners when the value changes, just as a user move does.
                slider.setValue(zoom);
            }

            @Override
            public void addChangeListener(ChangeListener listener) {
                slider.addChangeListener(listener);
            }

            @Override
            public void setEnabled(boolean enabled) {
                slider.setEnabled(enabled);
            }
        };
    }
}
