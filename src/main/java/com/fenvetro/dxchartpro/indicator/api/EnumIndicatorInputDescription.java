package com.fenvetro.dxchartpro.indicator.api;

import java.util.Arrays;

/**
 * A description of an indicator input whose values are enum constants.
 *
 */
public final class EnumIndicatorInputDescription<M extends Enum<M>> extends IndicatorInputDescription<M> {

    /**
     * The caller's array is stored and returned without a copy.
     */
    private final M[] values;

    /**
     * Creates the description of an enum-valued input.
     *
     * @param id id of the input; must be localizable;
     *        must be unique within the list of inputs of its indicator description;
     *           must not be equal to a plot id of the same indicator
     *        (i.e. an indicator can't have a plot and an input with the same id)
     * @param name name of the input; must be localizable
     * @param description description of the input; must be localizable
     * @param url url of a help page giving info on the input; must be localizable
     *        {@code null} is allowed
     * @param type an instance of {@code Class} wrapping the type of enum values of the input
     * @param defaultValue default/initial enum value of the input
     * @param values the list of possible enum values of the input
     * @throws IllegalArgumentException if the list of {@code values} is empty
     *         or doesn't contain {@code defaultValue} as its element
     */
    public EnumIndicatorInputDescription(String id, String name, String description, String url, Class<M> type, M defaultValue, M... values) {
        // The type check below guards against raw or unchecked callers passing values of another
        // enum.
        super(id, name, description, url, type, defaultValue);
        boolean contains = false;
        for (M v : values) {
            if (!type.isAssignableFrom(v.getClass()))
                throw new IllegalArgumentException("Wrong value " + v + " for class " + type.getSimpleName());
            // Uses identity, which is valid for enum constants; an empty values array leaves
            // contains false and throws.
            contains |= v == defaultValue;
        }
        if (!contains)
            throw new IllegalArgumentException("Default value " + defaultValue + " is not among the values " + Arrays.toString(values));
        // The order of the values array is kept as given.
        this.values = values;
    }

    /**
     * Return all possible enum values.
     *
     * @return all possible enum values
     */
    public M[] getValues() {
        return values;
    }

}
