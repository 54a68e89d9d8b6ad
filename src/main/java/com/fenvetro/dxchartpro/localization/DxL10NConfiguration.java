/*
 * Holds the shared, static localization settings: an ordered list of supported locales and a map
 * from enum or message bundle classes to short name strings. DxL10NMessageProvider reads both
 * whenever it builds a message conveyor, so its two constructors use the same locales and the same
 * overrides. No instance can be created. All access goes through the two static getters, which
 * return the same objects on every call.
 */
package com.fenvetro.dxchartpro.localization;

import com.fenvetro.dxchartpro.base.ColorSettingsMessageBundle;
import com.fenvetro.dxchartpro.chart.ChartControlsMessageBundle;
import com.fenvetro.dxchartpro.chart.indicators.IndicatorsMessageBundle;
import com.fenvetro.dxchartpro.chart.snap.ChartContextMenuMessageBundle;
import com.fenvetro.dxchartpro.drawing.DrawingMarketStyleMessageBundle;
import com.fenvetro.dxchartpro.drawing.impl.DrawingPaintersMessageBundle;
import com.fenvetro.dxchartpro.drawing.impl.TradingPaintersMessageBundle;
import com.fenvetro.dxchartpro.indicator.IndicatorTunableMessageBundle;
import com.fenvetro.dxchartpro.indicator.SettingsPanelMessageBundle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.model.CrosshairMode;
import com.fenvetro.dxchartpro.model.DrawingMode;
import com.fenvetro.dxchartpro.model.DrawingModePluralsMessageBundle;
import com.fenvetro.dxchartpro.subgraph.PriceAxisMessageBundle;
import com.fenvetro.dxchartpro.ui.DrawingMessageBundle;
import com.fenvetro.dxchartpro.ui.SymbolTunableMessageBundle;
import com.dxfeed.event.candle.CandlePrice;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class DxL10NConfiguration {

    /**
     * Order matters here: English comes before Japanese, and buildLocaleList in
     * DxL10NMessageProvider keeps this order for the fallback locales that follow the preferred
     * one. Arrays.asList returns a fixed-size list, so calling add or remove on it throws.
     */
    private static final List<Locale> SUPPORTED_LOCALES = Arrays.asList(Locale.ENGLISH, Locale.JAPANESE);

    /**
     * Each class key maps to one name string. If a class were listed twice, Collectors.toMap would
     * throw IllegalStateException and class initialization would fail. The wrapped map rejects put
     * and remove.
     */
    private static final Map<Class, String> OVERRIDES =
        Collections.unmodifiableMap(Stream.of(
            new AbstractMap.SimpleEntry<>(DrawingMarketStyleMessageBundle.class, "drawing_marker_style"),
            new AbstractMap.SimpleEntry<>(DrawingPaintersMessageBundle.class, "drawing_painters"),
            new AbstractMap.SimpleEntry<>(CrosshairMode.class, "crosshair_mode"),
            new AbstractMap.SimpleEntry<>(DrawingMode.class, "drawing_mode"),
            new AbstractMap.SimpleEntry<>(DrawingModePluralsMessageBundle.class, "drawing_mode_plurals"),
            new AbstractMap.SimpleEntry<>(IndicatorPlotLineStyle.class, "indicator_plot_line_style"),
            new AbstractMap.SimpleEntry<>(ColorSettingsMessageBundle.class, "color_settings"),
            new AbstractMap.SimpleEntry<>(ChartControlsMessageBundle.class, "chart_controls"),
            new AbstractMap.SimpleEntry<>(IndicatorsMessageBundle.class, "indicators"),
            new AbstractMap.SimpleEntry<>(IndicatorTunableMessageBundle.class, "indicator_tunable"),
            new AbstractMap.SimpleEntry<>(SettingsPanelMessageBundle.class, "settings_panel"),
            new AbstractMap.SimpleEntry<>(PriceAxisMessageBundle.class, "price_axis"),
            new AbstractMap.SimpleEntry<>(DrawingMessageBundle.class, "drawing"),
            new AbstractMap.SimpleEntry<>(TradingPaintersMessageBundle.class, "trading"),
            new AbstractMap.SimpleEntry<>(SymbolTunableMessageBundle.class, "symbol_tunable"),
            new AbstractMap.SimpleEntry<>(CandlePrice.class, "candle_price"),
            new AbstractMap.SimpleEntry<>(ChartContextMenuMessageBundle.class, "chart_context_menu")
        ).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));

    public static List<Locale> getSupportedLocales() {
        return SUPPORTED_LOCALES;
    }

    /**
     * Returns the shared map itself rather than a copy, and both provider constructors pass it
     * straight to MessageConveyorBuilder.setOverrides.
     */
    public static Map<Class, String> getOverrides() {
        return OVERRIDES;
    }

    /**
     * The constructor throws even when it is reached through reflection, so the class is used only
     * through its static members.
     */
    private DxL10NConfiguration() {
        throw new AssertionError("This class cannot be instantiated");
    }
}
