package com.fenvetro.dxchartpro.indicator.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Immutable package of indicators with unique IDs and names.
 */
public final class IndicatorPackageDescription extends IndicatorMetadata {

    private final Collection<IndicatorDescription> indicators;

    /**
     * Constructs an {@code IndicatorPackageDescription}.
     *
     * @param id          package ID
     * @param name        package name.
     * @param description package description.
     * @param url         an URL leading to additional resources.
     * @param indicators  a list of package indicators, at least one indicators must be provided
     * @throws NullPointerException     if any argument except #description is {@code null}
     * @throws IllegalArgumentException if {@code indicators} is empty or contains some ID or name more than once
     */
    public IndicatorPackageDescription(String id, String name, String description, String url,
        Collection<IndicatorDescription> indicators)
    {
        super(id, name, description, url);
        if (indicators == null)
            throw new NullPointerException();
        // A package must hold at least one indicator.
        if (indicators.isEmpty())
            throw new IllegalArgumentException("No indicators found.");
        Set<String> indicatorIds = new HashSet<>();
        Set<String> indicatorNames = new HashSet<>();
        // Both ID and name must be unique; for example two indicators both named "MA" fail even
        // with different IDs.
        for (IndicatorDescription indicator : indicators) {
            String indicatorId = indicator.getId();
            if (!indicatorIds.add(indicatorId)) {
                throw new IllegalArgumentException("There are at least two indicators with the same ID " +
                    indicatorId + " in package " + name);
            }
            String indicatorName = indicator.getName();
            if (!indicatorNames.add(indicatorName)) {
                throw new IllegalArgumentException("There are at least two indicators called " + indicatorName +
                    " in package " + name);
            }
        }
        // Copied so that later changes to the caller's collection do not affect the package.
        this.indicators = Collections.unmodifiableCollection(new ArrayList<>(indicators));
    }

    public IndicatorDescription findIndicator(String id) {
        return find(indicators, id);
    }

    @Override
    public String toString() {
        // The name is used as the text form, as in IndicatorDescription.
        return name;
    }

    //////////////////////////////// generated getters ////////////////////////////////

    public Collection<IndicatorDescription> getIndicators() {
        return indicators;
    }

}
