package com.fenvetro.dxchartpro.indicator.api;

import java.text.DecimalFormat;

/**
 * A description of a double-valued indicator input.
 *
 */
public final class FractionalIndicatorInputDescription extends NumericIndicatorInputDescription<Double> {

    /**
     * Creates the description of a double-typed input
     * with the specified {@code id, name, description, url}, default value, bounds and step size.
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
     * @param maximumValue maximum value of the input
     * @param minimumValue minimum value of the input
     * @param stepSize size of the step; must be positive
     */
    public FractionalIndicatorInputDescription(String id, String name, String description, String url, double defaultValue, double maximumValue, double minimumValue, double stepSize) {
        // The superclass is called before the step check, so an invalid step throws only after the
        // superclass constructor has run.
        super(id, name, description, url, Double.class, defaultValue, maximumValue, minimumValue, stepSize);
        // Zero or negative steps are rejected only by this constructor; the other two fix the step
        // at 0.1.
        if (stepSize <= 0)
            throw new IllegalArgumentException("stepSize = " + stepSize + " is not positive in " + getClass().getSimpleName());
    }

    /**
     * Creates a new fractional input description.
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
     * @param maximumValue maximum value of the input
     * @param minimumValue minimum value of the input
     */
    public FractionalIndicatorInputDescription(String id, String name, String description, String url, double defaultValue, Double maximumValue, Double minimumValue) {
        // Null bounds are allowed through the boxed Double parameters, which presumably means
        // unbounded on that side.
        super(id, name, description, url, Double.class, defaultValue, maximumValue, minimumValue, 0.1);
    }

    /**
     * Creates a new fractional input description without bounds for its values.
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
    public FractionalIndicatorInputDescription(String id, String name, String description, String url, double defaultValue) {
        // Both bounds are null, so the input is unbounded.
        super(id, name, description, url, Double.class, defaultValue, null, null, 0.1);
    }

    @Override
    public int getColumns() {
        // Fixed width hint for the input field.
        return 4;
    }

    @Override
    public String formatValue(Double value) {
        // Formatted with the default locale, so the decimal separator and grouping depend on the
        // JVM locale; for example 1234.5 becomes "1,234.5" in an English locale.
        return new DecimalFormat().format(value);
    }
}
