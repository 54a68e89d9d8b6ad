package com.fenvetro.dxchartpro.chart.snap;

/**
 * Price and time a mouse point snaps to.
 */
public class SnapResult {

    /**
     * Both fields are final; a result never changes after construction.
     */
    private final double price;
    private final long time;

    public SnapResult(double price, long time) {
        this.price = price;
        this.time = time;
    }

    public double getPrice() {
        return price;
    }

    public long getTime() {
        return time;
    }
}
