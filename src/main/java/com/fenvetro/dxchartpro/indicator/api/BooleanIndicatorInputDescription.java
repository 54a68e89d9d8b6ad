package com.fenvetro.dxchartpro.indicator.api;

/**
 * A description of an indicator input whose values are booleans.
 *
 */
public final class BooleanIndicatorInputDescription extends IndicatorInputDescription<Boolean> {

    /**
     * Creates the description of a boolean input.
     *
     * @param id id of the input; must be localizable;
     *        must be unique within the list of inputs of its indicator description;
     *           must not be equal to a plot id of the same indicator
     *        (i.e. an indicator can't have a plot and an input with the same id)
     * @param name name of the input; must be localizable
     * @param description description of the input; must be localizable
     * @param url url of a help page giving info on the input; must be localizable
     *        {@code null} is allowed
     * @param defaultValue default/initial value of the input
     */
    public BooleanIndicatorInputDescription(String id, String name, String description, String url, Boolean defaultValue) {
        // Boolean.class becomes the input type that subscriptions check values against with
        // isAssignableFrom.
        super(id, name, description, url, Boolean.class, defaultValue);
    }
}
