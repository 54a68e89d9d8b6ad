/*
 * Builds the single-plot, two-input indicator model behind the comparison overlay and reads its
 * inputs back. create assembles a price input and a symbol input, a plot style from the given
 * settings or from defaults, the indicator and package descriptions, a subscription to every plot,
 * and a selection model with every plot selected. The static getters resolve the price type and
 * the symbol from a subscription, preferring explicit input values and falling back to the
 * declared input defaults.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.indicator.api.EnumIndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotMarkerStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPriceInputType;
import com.fenvetro.dxchartpro.indicator.api.StringIndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.plot.PaintingStrategySettings;
import com.fenvetro.dxchartpro.indicator.plot.PlotSettings;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Model for comparison indicator.
 */
public class ComparisonModel extends TunableIndicatorModel {

    /**
     * Used as the id of the plot, the indicator and the package; getComparisonPlotSettings finds
     * the plot settings by this id.
     */
    public static final String COMPARISON_ID = "COMPARISON";
    private static final String COMPARISON_NAME = "Comparison";
    private static final String COMPARISON_DESCRIPTION = "Comparison Indicator";

    /**
     * Input ids are the keys that getPriceType and getSymbol match on, so changing them breaks
     * lookups in subscriptions built with the previous ids.
     */
    private static final String COMPARISON_PRICE_ID = "PRICE";
    private static final String COMPARISON_PRICE_NAME = "Price";
    private static final String COMPARISON_PRICE_DESCRIPTION = "Comparison Price";

    private static final String COMPARISON_SYMBOL_ID = "SYMBOL";
    private static final String COMPARISON_SYMBOL_NAME = "Symbol";
    private static final String COMPARISON_SYMBOL_DESCRIPTION = "Comparison Symbol";

    /**
     * Private so that instances come only from create.
     */
    private ComparisonModel() {}

    /**
     *
     * @param priceType null for default
     * @param symbol null for default
     * @return new default comparison model
     */
    public static ComparisonModel create(IndicatorPriceInputType priceType, String symbol, PaintingStrategySettings settings) {
        // The price input declares CLOSE as its default and allows every IndicatorPriceInputType
        // value.
        EnumIndicatorInputDescription<IndicatorPriceInputType> priceTypeInputDescription =
            new EnumIndicatorInputDescription<>(
                COMPARISON_PRICE_ID,
                COMPARISON_PRICE_NAME,
                COMPARISON_PRICE_DESCRIPTION,
                null, IndicatorPriceInputType.class,
                IndicatorPriceInputType.CLOSE,
                IndicatorPriceInputType.values());

        StringIndicatorInputDescription symbolInputDescription = new StringIndicatorInputDescription(
            COMPARISON_SYMBOL_ID,
            COMPARISON_SYMBOL_NAME,
            COMPARISON_SYMBOL_DESCRIPTION,
            null);
        // Only non-null arguments become explicit input values, so omitted ones fall back to the
        // declared defaults in the getters; an empty map is passed on as null.
        Map<IndicatorInputDescription<?>, Object> inputValues = new HashMap<>();
        if (priceType != null) {
            inputValues.put(priceTypeInputDescription, priceType);
        }
        if (symbol != null) {
            inputValues.put(symbolInputDescription, symbol);
        }

        IndicatorPlotStyle plotStyle;
        // Without settings the plot uses palette colour 0, width 1, no markers and a solid line.
        if (settings == null) {
            plotStyle = new IndicatorPlotStyle(ChartColor.valueOf(ColorType.PALETTE_0),
                1, IndicatorPlotMarkerStyle.NO, IndicatorPlotLineStyle.SOLID);
        } else {
            plotStyle = new IndicatorPlotStyle(settings.getColor(),
                settings.getWidth(),
                settings.getMarkerStyle(),
                settings.getLineStyle());
        }

        // The plot id equals COMPARISON_ID, which is how getComparisonPlotSettings locates its
        // settings.
        IndicatorPlotDescription plotDescription = new IndicatorPlotDescription(
            COMPARISON_ID, COMPARISON_NAME, COMPARISON_DESCRIPTION, null, null,
            ChartColor.class,
            plotStyle);

        IndicatorDescription indicatorDescription = new IndicatorDescription(
            COMPARISON_ID, COMPARISON_NAME, COMPARISON_DESCRIPTION, null,
            Collections.emptySet(),
            Arrays.asList(priceTypeInputDescription, symbolInputDescription),
            Collections.singletonList(plotDescription),
            Collections.emptyList());

        IndicatorPackageDescription packageDescription = new IndicatorPackageDescription(
            COMPARISON_ID, COMPARISON_NAME, COMPARISON_DESCRIPTION, null,
            Collections.singletonList(indicatorDescription));

        ComparisonModel model = new ComparisonModel();
        // Subscribes to every plot of the description; the same plotDescription object keys both
        // the subscription's plots and the settings map below.
        model.setIndicatorSubscription(new ChartlessIndicatorSubscription(packageDescription,
            indicatorDescription,
            inputValues.isEmpty() ? null : inputValues,
            new HashSet<>(indicatorDescription.getPlots())));
        model.setPlotsSettings(Collections.singletonMap(plotDescription,
            new PlotSettings(plotStyle, COMPARISON_NAME)));
        // Selects every plot and plot group, so the comparison plot starts selected and
        // ComparisonIndicator.init treats it as visible.
        StudySelectionModel selectionModel = new StudySelectionModel();
        indicatorDescription.getPlots().forEach(selectionModel::select);
        indicatorDescription.getPlotGroups().forEach(selectionModel::select);
        model.setSelectionModel(selectionModel);
        return model;
    }

    /**
     * Returns plot settings of comparison plot.
     *
     * @return plot settings of comparison plot
     */
    public PlotSettings getComparisonPlotSettings() {
        // Searches by plot id rather than by map key and returns the first match, or null when no
        // plot has the comparison id.
        for (Map.Entry<IndicatorPlotDescription, PlotSettings> entry : getPlotsSettings().entrySet()) {
            if (COMPARISON_ID.equals(entry.getKey().getId())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static IndicatorPriceInputType getPriceType(
        ChartlessIndicatorSubscription chartlessIndicatorSubscription)
    {
        // The fallback is the price input's declared default, which is CLOSE for models built by
        // create.
        IndicatorPriceInputType defaultPriceInputType = chartlessIndicatorSubscription
            .getIndicator()
            .getInputs()
            .stream()
            .filter(iis -> COMPARISON_PRICE_ID.equals(iis.getId()))
            .findFirst()
            .map(iis -> (IndicatorPriceInputType) iis.getDefaultValue())
            .orElse(null);

        // An explicit price value wins, otherwise the default is used; a model created with OPEN
        // returns OPEN, and one whose value map lacks a price entry returns the default. A stored
        // value that is not an IndicatorPriceInputType fails the cast.
        return (IndicatorPriceInputType) chartlessIndicatorSubscription.getInputValues().entrySet()
            .stream()
            .filter(iv -> COMPARISON_PRICE_ID.equals(iv.getKey().getId()))
            .findFirst()
            .<Object>map(Map.Entry::getValue)
            .orElse(defaultPriceInputType);
    }

    public static String getSymbol(ChartlessIndicatorSubscription chartlessIndicatorSubscription) {
        // The fallback is the default declared by the symbol input description.
        String defaultSymbol = chartlessIndicatorSubscription
            .getIndicator()
            .getInputs()
            .stream()
            .filter(iis -> COMPARISON_SYMBOL_ID.equals(iis.getId()))
            .findFirst()
            .map(iis -> (String) iis.getDefaultValue())
            .orElse(null);

        // An explicit symbol string wins, otherwise the default is used; a model created with
        // symbol "X" returns "X". A stored value that is not a String fails the cast.
        return (String) chartlessIndicatorSubscription.getInputValues().entrySet()
            .stream()
            .filter(iv -> COMPARISON_SYMBOL_ID.equals(iv.getKey().getId()))
            .findFirst()
            .<Object>map(Map.Entry::getValue)
            .orElse(defaultSymbol);
    }

    @Override
    public String toString() {
        // Always the fixed indicator name, independent of the chosen symbol or price type.
        return COMPARISON_NAME;
    }
}
