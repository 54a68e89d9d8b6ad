package com.fenvetro.dxchartpro;

import com.fenvetro.dxchartpro.core.LocaleProvider;
import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.drawing.Cursors;
import com.fenvetro.dxchartpro.drawing.DrawingCursors;
import com.fenvetro.dxchartpro.swing.SwingStringDimensions;

import java.awt.Component;
import java.util.Locale;

/**
 * What the hosting application supplies to the charts: cursors, clock, locale, date and time
 * patterns, and text measuring. Every part has a default, so a host overrides only what it needs.
 */
public interface HostSpecification {

    default Cursors getCursors() {
        // A new cursors object on every call; nothing is shared between callers.
        return new DrawingCursors();
    }

    default SystemTimeProvider getSystemTimeProvider() {
        return SystemTimeProvider.DEFAULT;
    }

    default DateTimePatternProvider getDateTimePatterProvider() {
        return DefaultDateTimePatternProvider.INSTANCE;
    }

    default LocaleProvider getLocaleProvider() {
        // Reads the JVM default on each call, so a later Locale.setDefault is seen by the charts.
        return Locale::getDefault;
    }

    /**
     * Measures text in the font of the given component.
     */
    default StringDimensions createStringDimensions(Component component) {
        // A new measurer per call, bound to the given component.
        return new SwingStringDimensions(component);
    }
}
