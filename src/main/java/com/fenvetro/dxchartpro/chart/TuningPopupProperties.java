package com.fenvetro.dxchartpro.chart;

/**
 * Client-property key and values that flag whether a component already has a tuning popup.
 */
public final class TuningPopupProperties {
    // specify we created TuningPopup for component and prevent create new popup again
    public static final String TUNING_POPUP_CREATED_PROP = "TUNING_POPUP_CREATED_PROP";

    /**
     * The values are longs, so readers must compare them as Long.
     */
    public static final long TUNING_POPUP_CREATED = 1L;
    public static final long TUNING_POPUP_NOT_CREATED = 0L;

    private TuningPopupProperties() {
        // Thrown so that reflective instantiation also fails.
        throw new IllegalAccessError();
    }
}
