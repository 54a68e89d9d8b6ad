package com.fenvetro.dxchartpro.indicator.api;

/**
 * Common part of the description builders: ID, name and description are fixed at construction;
 * no builder sets a URL.
 */
public abstract class IndicatorMetadataBuilder<B extends IndicatorMetadataBuilder<B>> {

    protected final String id;
    protected final String name;
    protected final String description;
    /**
     * The only field not fixed at construction; it stays null unless set later.
     */
    protected String url;

    protected IndicatorMetadataBuilder(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }
}
