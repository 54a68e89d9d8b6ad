/*
 * Edits the indicator layout held by one ChartConfiguration. A new tunable indicator goes into a
 * fresh subgraph appended at the end when its description has the LOWER attribute, otherwise into
 * the first subgraph that contains a SymbolModel; removal takes it out of the first subgraph
 * holding it and lets the configuration drop empty subgraphs. Each change builds a new array and
 * sets it back on the subgraph or configuration. Adding also moves the indicator to the front of
 * the recent list.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorAttribute;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.model.IndicatorId;
import com.fenvetro.dxchartpro.subgraph.SubgraphModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IndicatorsController {

    private final ChartConfiguration configuration;


    public IndicatorsController(ChartConfiguration configuration) {
        this.configuration = configuration;
    }

    public ChartConfiguration getConfiguration() {
        return configuration;
    }

    public void deleteAllIndicators() {
        boolean anyRemoved = false;
        SubgraphModel[] subgraphModels = configuration.getSubgraphModels();
        // With a single subgraph it is kept, even when left empty, and only its indicator list is
        // replaced.
        if (subgraphModels.length == 1) {
            SubgraphModel subgraphModel = subgraphModels[0];
            subgraphModel.setIndicatorModels(collectNonTunableIndicatorModels(subgraphModel));
            return;
        }

        // With several subgraphs, a new subgraph carrying only the kept indicator list is built
        // for each one that keeps anything, and the rest are dropped. Example: A holding P and
        // tunable T1 plus B holding only tunable T2 becomes one new subgraph holding P.
        List<SubgraphModel> newSubgraphModels = new ArrayList<>(subgraphModels.length);
        for (SubgraphModel subgraphModel : subgraphModels) {
            IndicatorModel[] indicatorModels = subgraphModel.getIndicatorModels();

            IndicatorModel[] newIndicatorModels = collectNonTunableIndicatorModels(subgraphModel);

            anyRemoved |= newIndicatorModels.length != indicatorModels.length;

            if (newIndicatorModels.length != 0) {
                SubgraphModel newSubgraph = new SubgraphModel();
                newSubgraph.setIndicatorModels(newIndicatorModels);
                newSubgraphModels.add(newSubgraph);
            }
        }

        // The configuration is replaced only when something was removed, so the original subgraph
        // objects stay when none are tunable.
        if (anyRemoved) {
            configuration.setSubgraphModels(newSubgraphModels.toArray(
                    new SubgraphModel[newSubgraphModels.size()]));
        }
    }

    private static IndicatorModel[] collectNonTunableIndicatorModels(SubgraphModel subgraphModel) {
        IndicatorModel[] indicatorModels = subgraphModel.getIndicatorModels();
        List<IndicatorModel> newModels = new ArrayList<>(indicatorModels.length);

        for (IndicatorModel indicatorModel : indicatorModels) {
            if (!(indicatorModel instanceof TunableIndicatorModel)) {
                newModels.add(indicatorModel);
            }
        }
        return newModels.toArray(new IndicatorModel[newModels.size()]);
    }

    public Set<TunableIndicatorModel> collectTunableIndicatorModels() {
        // Duplicates by equals collapse into one entry, and no order across subgraphs is kept.
        Set<TunableIndicatorModel> result = new HashSet<>(10);
        SubgraphModel[] subgraphModels = configuration.getSubgraphModels();
        for (SubgraphModel subgraphModel : subgraphModels) {
            IndicatorModel[] indicatorModels = subgraphModel.getIndicatorModels();

            for (IndicatorModel indicatorModel : indicatorModels) {
                if (indicatorModel instanceof TunableIndicatorModel) {
                    result.add((TunableIndicatorModel) indicatorModel);
                }
            }
        }
        return result;
    }

    /**
     * Adds a single indicator and shows it by default if studies are hidden
     * @param study indicator descriptor
     */
    public void addIndicatorAndUpdateSettings(TunableIndicatorModel study) {
        // show all studies if hidden
        ChartSettings chartSettings = getConfiguration().getChartSettings();
        // Null settings are tolerated; the indicator is still added.
        if (chartSettings != null && chartSettings.getHideAllStudies()) {
            chartSettings.setHideAllStudies(false);
        }
        addIndicator(study);
    }

    public void addIndicator(TunableIndicatorModel study) {
        ChartlessIndicatorSubscription sub =  study.getIndicatorSubscription();

        // The recent list is updated before placement, for lower and upper indicators alike.
        updateRecentIndicators(sub.getPack(), sub.getIndicator());

        if (sub.getIndicator().getAttributes().contains(IndicatorAttribute.LOWER)) {
            // Special case: add new subgraph and indicator to this subgraph
            addLowerSubgraph(study);
        } else {
            // Plot upper indicators on symbol
            SubgraphModel subgraph = findSubgraphByClass(SymbolModel.class);
            // When no subgraph holds a SymbolModel the lookup returns null and addIndicator falls
            // back to a new lower subgraph.
            addIndicator(subgraph, study);
        }
    }

    public void removeIndicator(TunableIndicatorModel study) {
        SubgraphModel[] subgraphModelsArray = configuration.getSubgraphModels();
        for (SubgraphModel subgraphModel : subgraphModelsArray) {
            // Stops after the first subgraph holding the study; a copy in a later subgraph stays.
            if (removeIndicator(study, subgraphModel)) {
                return;
            }
        }
    }

    public boolean removeIndicator(TunableIndicatorModel study, SubgraphModel subgraphModel) {
        List<IndicatorModel> indicatorModels = new ArrayList<>();
        indicatorModels.addAll(Arrays.asList(subgraphModel.getIndicatorModels()));

        if (indicatorModels.contains(study)) {
            // List.remove drops only the first equal entry.
            indicatorModels.remove(study);
            subgraphModel.setIndicatorModels(indicatorModels.toArray(new IndicatorModel[indicatorModels.size()]));
            // Runs after each successful removal, so a subgraph just left empty can be dropped by
            // the configuration.
            configuration.removeEmptySubgraphs();
            return true;
        }

        return false;
    }

    public void removeEmptySubgraphs() {
        configuration.removeEmptySubgraphs();
    }

    public void restoreHiddenSubgraphs() {
        configuration.restoreHiddenSubgraphs();
    }

    private void updateRecentIndicators(IndicatorPackageDescription pack,
                                        IndicatorDescription indicator)
    {
        // A fixed-length array filled from index 0, with null marking the end of used entries; it
        // is changed in place and no setter is called.
        IndicatorId[] recents = configuration.getRecentIndicators();
        for (int i = 0; i < recents.length; i++) {
            IndicatorId recent = recents[i];
            if (recent == null) {
                break;
            }
            if (pack.getId().equals(recent.getPackage()) && indicator.getId().equals(recent.getIndicator())) {
                /* Move this entry to the top */
                System.arraycopy(recents, 0, recents, 1, i);
                recents[0] = recent;
                return;
            }
        }
        /* Add new entry to the top */
        System.arraycopy(recents, 0, recents, 1, recents.length - 1);
        recents[0] = new IndicatorId(pack, indicator);
    }

    private void addLowerSubgraph(IndicatorModel indicator) {
        addLowerSubgraph(configuration, indicator);
    }

    /**
     * The new subgraph holds only the given indicator and goes after all existing subgraphs.
     */
    public static void addLowerSubgraph(ChartConfiguration configuration, IndicatorModel indicator) {
        SubgraphModel newSubgraph = new SubgraphModel();
        newSubgraph.setIndicatorModels(indicator);
        SubgraphModel[] subgraphModels = configuration.getSubgraphModels();
        int length = subgraphModels.length;
        SubgraphModel[] newSubgraphs = new SubgraphModel[length + 1];
        System.arraycopy(subgraphModels, 0, newSubgraphs, 0, length);
        newSubgraphs[length] = newSubgraph;
        configuration.setSubgraphModels(newSubgraphs);
    }

    public void addIndicator(SubgraphModel subgraph, IndicatorModel indicator) {
        if (subgraph != null) {
            addIndicators(subgraph, indicator);
        } else {
            // without a subgraph, fall back to creating a new one
            addLowerSubgraph(indicator);
        }
    }

    /**
     * New models follow the existing ones in argument order; the subgraph must not be null.
     */
    public static void addIndicators(SubgraphModel subgraph, IndicatorModel... indicators) {
        IndicatorModel[] oldModels = subgraph.getIndicatorModels();
        IndicatorModel[] newModels =
            new IndicatorModel[oldModels.length + indicators.length];
        System.arraycopy(oldModels, 0, newModels, 0, oldModels.length);
        System.arraycopy(indicators, 0, newModels, oldModels.length, indicators.length);
        subgraph.setIndicatorModels(newModels);
    }

    private SubgraphModel findSubgraphByClass(Class<? extends IndicatorModel> indicatorModelClass) {
        return findSubgraphByClass(configuration, indicatorModelClass);
    }

    public static SubgraphModel findSubgraphByClass(ChartConfiguration configuration,
                                                    Class<? extends IndicatorModel> indicatorModelClass)
    {
        for (SubgraphModel subgraph : configuration.getSubgraphModels()) {
            for (IndicatorModel indicator : subgraph.getIndicatorModels()) {
                // isAssignableFrom matches the class or any subclass; the first match in subgraph
                // order wins, and null is returned when nothing matches.
                if (indicatorModelClass.isAssignableFrom(indicator.getClass())) {
                    return subgraph;
                }
            }
        }
        return null;
    }
}
