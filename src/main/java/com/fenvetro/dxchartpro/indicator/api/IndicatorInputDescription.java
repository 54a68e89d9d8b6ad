/*
 * Base for a typed indicator input that keeps the value class and a default value. It rejects a
 * null for either, and a default whose runtime class is not assignable to the type, such as an
 * Integer default for a String input.
 */
package com.fenvetro.dxchartpro.indicator.api;

public abstract class IndicatorInputDescription<M> extends IndicatorMetadata {

    protected final Class<M> type;
    protected final M defaultValue;

    protected IndicatorInputDescription(String id, String name, String description, String url, Class<M> type,
        M defaultValue)
    {
        super(id, name, description, url);
        if (type == null || defaultValue == null)
            throw new NullPointerException();
        if (!type.isAssignableFrom(defaultValue.getClass()))
            throw new IllegalArgumentException("Wrong default value " + defaultValue + " for class " +
                type.getSimpleName());
        this.type = type;
        this.defaultValue = defaultValue;
    }

    /**
     * Subclasses may override this; the base form uses String.valueOf, so a null value formats as
     * "null".
     */
    public String formatValue(M value) {
        return String.valueOf(value);
    }

    //////////////////////////////// generated getters ////////////////////////////////

    public Class<M> getType() {
        return type;
    }

    public M getDefaultValue() {
        return defaultValue;
    }
}
