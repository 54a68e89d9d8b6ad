/*
 * Pairs a package id with an indicator id, both as strings. The checking constructor rejects an
 * indicator not listed in the given package, while the no-argument constructor and the setters
 * accept any values, including null.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;

public class IndicatorId {

    private String pack;
    private String indicator;

    /**
     * Membership is tested with the description's equals, and the exception is thrown before any
     * field is set.
     */
    public IndicatorId(IndicatorPackageDescription pack, IndicatorDescription indicator) {
        if (!pack.getIndicators().contains(indicator)) {
            throw new IllegalArgumentException("Package " + pack + " doesn't contain indicator " + indicator);
        }
        this.pack = pack.getId();
        this.indicator = indicator.getId();
    }

    /**
     * Both fields stay null until the setters are called.
     */
    public IndicatorId() {}

    public String getPackage() {
        return pack;
    }

    public void setPackage(String pack) {
        this.pack = pack;
    }

    public String getIndicator() {
        return indicator;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    @Override
    public String toString() {
        return "IndicatorId{" +
            "pack='" + pack + '\'' +
            ", indicator='" + indicator + '\'' +
            '}';
    }
}
