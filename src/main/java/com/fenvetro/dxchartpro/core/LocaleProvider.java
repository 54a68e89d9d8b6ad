/*
 * Supplies the locale callers use by default.
 */
package com.fenvetro.dxchartpro.core;

import java.util.Locale;

public interface LocaleProvider {

    Locale getDefaultLocale();

}
