package com.fenvetro.dxchartpro.indicator.api;

import java.util.Collection;

/**
 * Common part of the indicator, package, input, plot and plot group descriptions: an ID, a name,
 * and an optional description; the URL that the descriptions are made with is not kept. Equality is
 * identity; lookups return the same instances.
 */
public abstract class IndicatorMetadata {

    protected final String id;
    protected final String name;
    protected final String description;

    protected IndicatorMetadata(String id, String name, String description, String url) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * First item with the given ID in iteration order, or null when there is none.
     */
    protected static <T extends IndicatorMetadata> T find(Collection<? extends T> items, String id) {
        for (T item : items) {
            // A null id matches nothing; an item whose ID is null throws NullPointerException.
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }
}
