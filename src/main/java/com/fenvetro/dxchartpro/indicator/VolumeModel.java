/*
 * Model of the built-in volume indicator: one histogram plot, wrapped in indicator and package
 * descriptions that back its subscription, plus the color it is drawn with. create() assembles the
 * subscription, per-plot settings and a selection model in which every plot is selected. The lazy
 * getters build equivalent pieces when those fields are still null. The color lives on this model,
 * and the plot settings read and write through it, so a color set on the settings fires REPAINT
 * here.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.indicator.api.IndicatorAttribute;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotMarkerStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotStyle;
import com.fenvetro.dxchartpro.indicator.plot.PlotSettings;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class VolumeModel extends TunableIndicatorModel {
    /**
     * The plot settings return this field, not the color in the plot style, so it is the color
     * actually drawn.
     */
    private ChartColor color = ChartColor.valueOf(ColorType.VOLUME);

    public static final String id = "VOLUME";
    public static final String name = "Volume";
    public static final String description = "Volume Indicator";

    private final transient IndicatorPlotDescription indicatorPlotDescription;
    private final transient IndicatorDescription indicatorDescription;
    private final transient IndicatorPackageDescription indicatorPackageDescription;

    /**
     * Private, so instances come from create(), which fills in the subscription, settings and
     * selection that the constructor leaves unset.
     */
    private VolumeModel() {
        IndicatorPlotStyle indicatorPlotStyle = new IndicatorPlotStyle(
            ChartColor.valueOf(ColorType.VOLUME),
            1,
            IndicatorPlotMarkerStyle.HISTOGRAM,
            IndicatorPlotLineStyle.NO
        );
        indicatorPlotDescription = new IndicatorPlotDescription(id, name, description,
            null,
            null,
            ChartColor.class,
            indicatorPlotStyle
        );
        indicatorDescription = new IndicatorDescription(id, name, description,
            null,
            Collections.singleton(IndicatorAttribute.ON_VOLUME),
            null,
            Collections.singletonList(indicatorPlotDescription),
            Collections.emptyList()  // plots groups
        );
        indicatorPackageDescription = new IndicatorPackageDescription(
            id,
            name,
            description,
            null,
            Collections.singletonList(
                indicatorDescription
            )
        );

    }

    public ChartColor getColor() {
        return color;
    }

    public void setColor(ChartColor color) {
        this.color = color;
        // REPAINT fires even when the color is unchanged; VolumeIndicator's settings re-read the
        // color on this event.
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public static VolumeModel create() {
        VolumeModel volume = new VolumeModel();
        ChartlessIndicatorSubscription subscription = new ChartlessIndicatorSubscription(
            volume.indicatorPackageDescription, volume.indicatorDescription, // indicator
            null,
            new HashSet<IndicatorPlotDescription>(volume.indicatorDescription.getPlots()) // selected plots
        );
        volume.setIndicatorSubscription(subscription);

        Map<IndicatorPlotDescription, PlotSettings> plotSettings = new HashMap<IndicatorPlotDescription, PlotSettings>();
        for (IndicatorPlotDescription plot : subscription.getPlots()) {
            // Keyed by the same description objects as the subscription, so lookups by subscribed
            // plot find these settings.
            plotSettings.put(plot, new VolumePlotSettings(
                plot.getStyle(),
                plot.getName(),
                volume
            ));
        }
        volume.setPlotsSettings(plotSettings);
        volume.setSelectionModel(createDefaultSelectionModel(volume.indicatorDescription));
        return volume;
    }

    public static VolumeModel create(ChartColor initColor) {
        VolumeModel volume = create();
        // The map has one entry, so this sets that plot's color. VolumePlotSettings.setColor also
        // writes the color to the model and fires REPAINT.
        Iterator iterator = volume.getPlotsSettings().entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<IndicatorPlotDescription, PlotSettings> entry = (Map.Entry<IndicatorPlotDescription, PlotSettings>) iterator.next();
            PlotSettings plotSettings = entry.getValue();
            plotSettings.setColor(initColor);
        }

        return volume;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public ChartlessIndicatorSubscription getIndicatorSubscription() {
        // Lazily builds the same all-plots subscription that create() sets, for when the field is
        // still null.
        if (indicatorSubscription == null) {
            Set<IndicatorPlotDescription> plots = new HashSet<IndicatorPlotDescription>(indicatorDescription.getPlots());
            indicatorSubscription = new ChartlessIndicatorSubscription(
                indicatorPackageDescription, indicatorDescription,
                null, plots);
        }
        return indicatorSubscription;
    }

    @Override
    public StudySelectionModel getSelectionModel() {
        if (selectionModel == null) {
            selectionModel = createDefaultSelectionModel(indicatorDescription);
        }
        return selectionModel;
    }

    @Override
    public Map<IndicatorPlotDescription, PlotSettings> getPlotsSettings() {
        if (plotsSettings == null) {
            // This fallback uses the one-argument constructor, so the base settings get no style
            // or label, and the map returned cannot be modified.
            plotsSettings = Collections.singletonMap(indicatorPlotDescription, new VolumePlotSettings(this));
        }
        return plotsSettings;
    }

    /**
     * Selects every plot and group; StudySelectionModel asserts against duplicates, so names must
     * be unique within the description when assertions are on.
     */
    private static StudySelectionModel createDefaultSelectionModel(IndicatorDescription indicator) {
        StudySelectionModel result = new StudySelectionModel();
        for (IndicatorPlotDescription plot : indicator.getPlots()) {
            result.select(plot);
        }
        for (IndicatorPlotGroupDescription plotGroup : indicator.getPlotGroups()) {
            result.select(plotGroup);
        }
        return result;
    }


    private static class VolumePlotSettings extends PlotSettings {
        private final VolumeModel volumeModel;

        public VolumePlotSettings(VolumeModel volumeModel) {
            this.volumeModel = volumeModel;
        }

        public VolumePlotSettings(IndicatorPlotStyle style, String plotLabel, VolumeModel volumeModel) {
            super(style, plotLabel);
            this.volumeModel = volumeModel;
        }

        /**
         * Always reads the model's color, ignoring any color held by the base settings, so there
         * is a single source of the plot color.
         */
        @Override
        public ChartColor getColor() {
            return volumeModel.getColor();
        }

        @Override
        public void setColor(ChartColor chartColor) {
            // The base setter still runs, so the base settings' own color state also holds the new
            // value.
            super.setColor(chartColor);

            // coupling between volume model colors and volume indicator color
            volumeModel.setColor(chartColor);
        }
    }
}
