/*
 * Builder that collects indicator descriptions and, together with the id, name, description and
 * url kept by the inherited metadata builder, turns them into a package description.
 */
package com.fenvetro.dxchartpro.indicator.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class IndicatorPackageBuilder extends IndicatorMetadataBuilder<IndicatorPackageBuilder> {

    private final Collection<IndicatorDescription> indicators;

    public IndicatorPackageBuilder(String id, String name, String description) {
        super(id, name, description);
        indicators = new ArrayList<>();
    }

    public IndicatorPackageBuilder addIndicators(IndicatorDescription... indicators) {
        this.indicators.addAll(Arrays.asList(indicators));
        return this;
    }

    /**
     * An empty or repeated indicator is only rejected here, by the package constructor, which
     * copies the list so later additions leave an already built package unchanged.
     */
    public IndicatorPackageDescription toIndicatorPackage() {
        return new IndicatorPackageDescription(id, name, description, url, indicators);
    }
}
