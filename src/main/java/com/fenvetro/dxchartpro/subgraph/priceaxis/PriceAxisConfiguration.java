package com.fenvetro.dxchartpro.subgraph.priceaxis;

import com.fenvetro.dxchartpro.base.SimpleModel;

/**
 * Saved settings of a price axis. The scale is manual while minimum is below maximum; the default
 * minimum +Infinity and maximum -Infinity mean auto scale.
 */
public class PriceAxisConfiguration extends SimpleModel<PriceAxisEvent> {
    /**
     * Shared instances, so a setter called on one changes it for every holder.
     */
    public static final PriceAxisConfiguration OVERLAPPED = new PriceAxisConfiguration(PriceAxisConverterLogic.OVERLAPPED);
    public static final PriceAxisConfiguration REGULAR = new PriceAxisConfiguration(PriceAxisConverterLogic.NORMAL);

    private PriceAxisConverterLogic logic = PriceAxisConverterLogic.NORMAL;
    private double minimum = Double.POSITIVE_INFINITY;
    private double maximum = Double.NEGATIVE_INFINITY;
    /** Fraction digits of the axis labels; 0 or less means the default. */
    private int presicion;

    public PriceAxisConfiguration() {
    }

    private PriceAxisConfiguration(PriceAxisConverterLogic logic) {
        this.logic = logic;
    }

    public PriceAxisConverterLogic getLogic() {
        return logic;
    }

    /**
     * Fires RESET, so every indicator is recalculated for the new logic.
     */
    public void setLogic(PriceAxisConverterLogic logic) {
        this.logic = logic;
        fireModelChanged(PriceAxisEvent.RESET);
    }

    public double getMinimum() {
        return minimum;
    }

    /**
     * Fires no event, unlike setExtremes, so the converter does not rescale until something else
     * triggers it.
     */
    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public void setExtremes(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
        fireModelChanged(PriceAxisEvent.NEED_RECALCULATION);
    }

    public int getPresicion() {
        return presicion;
    }

    /**
     * Null restores the default precision.
     */
    public void setPresicion(Integer presicion) {
        // Stored as 0, which the labels read as the default precision.
        this.presicion = presicion == null ? 0 : presicion;
    }
}
