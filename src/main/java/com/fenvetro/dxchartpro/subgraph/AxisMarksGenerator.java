package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.core.LocaleProvider;
import com.fenvetro.dxchartpro.core.StringDimensions;

import java.util.Locale;

/**
 * <p>The abstract class is a basic for generating lists of axis marks.</p>
 */
public abstract class AxisMarksGenerator<R, C> {
    /**
     * Shared empty array; being empty it can be handed out for any type argument without risk of
     * heap pollution.
     */
    private static final AxisMark[] NO_MARKS = new AxisMark[0];

    protected final Locale locale;
    protected final StringDimensions stringDimensions;

    private final LocaleProvider localeProvider;

    protected AxisMarksGenerator(LocaleProvider localeProvider, StringDimensions stringDimensions) {
        this.localeProvider = localeProvider;
        this.stringDimensions = stringDimensions;
        // The locale is read once at construction, so later changes in the provider's default do
        // not reach this generator.
        this.locale = localeProvider.getDefaultLocale();
    }

    /**
     * The cast is unchecked but holds because the array has no elements to mistype.
     */
    @SuppressWarnings("unchecked")
    protected static <T> AxisMark<T>[] getNoMarks() {
        return (AxisMark<T>[]) NO_MARKS;
    }

    /**
     * Returns a {@link LocaleProvider locale provider} of this generator.
     */
    public LocaleProvider getLocaleProvider() {
        return localeProvider;
    }

    /**
     * Returns a {@link StringDimensions string dimensions} of this generator.
     */
    public StringDimensions getStringDimensions() {
        return stringDimensions;
    }

    /**
     * Implementation method which is reserved to generate an array of marks for a certain axis.
     * @param c A converter which does conversions in order to have coordinates of this label element.
     * @return An array of marks.
     */
    abstract public AxisMark<R>[] generateAxisMarks(C c);
}
