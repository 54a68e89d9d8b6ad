/*
 * Holds one subgraph's indicator models, chart settings, fixed-infobox flag and axis
 * configurations, and reports changes as SubgraphEvent values. setIndicatorModels drops study
 * models that have no subscription, stores what remains and fires NEW_INDICATORS.
 * setShowFixedInfobox fires ON_DATALINE_CHANGE, and notifyListeners fires any event a caller
 * passes; the other setters only replace fields.
 */
package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.event.SubgraphEvent;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class SubgraphModel extends SimpleModel<SubgraphEvent> {
    /**
     * Starts empty so that lookups and isItMainSubgraph work before any models are set.
     */
    private IndicatorModel[] indicatorModels = new IndicatorModel[0];
    private ChartSettings chartSettings;
    private boolean showFixedInfobox = true;

    private PriceAxisConfiguration priceAxisConfiguration = new PriceAxisConfiguration();
    private SubgraphConfiguration subgraphConfiguration = new SubgraphConfiguration();


    public IndicatorModel[] getIndicatorModels() {
        return indicatorModels;
    }

    /**
     * Order is kept, and the caller's array is stored as given when nothing is dropped. For
     * example, [symbol, study A with no subscription, study B] becomes [symbol, B]. removeAll
     * matches by equals, so every entry equal to a dropped study goes too. NEW_INDICATORS fires
     * even when the contents are unchanged.
     */
    public void setIndicatorModels(IndicatorModel... indicatorModels) {
        // study models without a subscription are dropped
        Collection<StudyModel> emptyModels = null;
        final int n = indicatorModels.length;
        for (int i = 0; i < n; i++) {
            IndicatorModel indicatorModel = indicatorModels[i];
            if (indicatorModel instanceof StudyModel){
                final StudyModel studyModel = (StudyModel)indicatorModel;
                if (studyModel.getIndicatorSubscription() == null) {
                    if (emptyModels == null)
                        emptyModels = new ArrayList<>(n - i);
                    emptyModels.add(studyModel);
                }
            }
        }
        if (emptyModels != null) {
            Collection<IndicatorModel> nonEmptyModels = new ArrayList<>(Arrays.asList(indicatorModels));
            nonEmptyModels.removeAll(emptyModels);
            indicatorModels = new IndicatorModel[nonEmptyModels.size()];
            nonEmptyModels.toArray(indicatorModels);
        }

        this.indicatorModels = indicatorModels;
        fireModelChanged(SubgraphEvent.NEW_INDICATORS);
    }

    /**
     * Studies stored through setIndicatorModels always have a subscription; studies with equal
     * subscriptions add only one entry to the set.
     */
    public Set<ChartlessIndicatorSubscription> collectIndicatorSubscriptions() {
        Set<ChartlessIndicatorSubscription> subscriptions = new HashSet<>();
        for (IndicatorModel indicatorModel : getIndicatorModels())
            if (indicatorModel instanceof StudyModel) {
                StudyModel studyModel = (StudyModel)indicatorModel;
                subscriptions.add(studyModel.getIndicatorSubscription());
            }
        return subscriptions;
    }

    /**
     * The main subgraph is the one holding a SymbolModel or a subclass of it; the controller uses
     * this to decide whether its price converter gets chart settings.
     */
    public boolean isItMainSubgraph() {
        return findIndicatorModel(SymbolModel.class) != null;
    }

    @SuppressWarnings("unchecked")
    public <T extends IndicatorModel> T findIndicatorModel(Class<T> modelClass) {
        for (IndicatorModel indicatorModel : indicatorModels) {
            if (modelClass.isAssignableFrom(indicatorModel.getClass()))
                return (T)indicatorModel;
        }
        return null;
    }

    public boolean isShowFixedInfobox() {
        return showFixedInfobox;
    }

    public void setShowFixedInfobox(boolean showFixedInfobox) {
        this.showFixedInfobox = showFixedInfobox;
        fireModelChanged(SubgraphEvent.ON_DATALINE_CHANGE);
    }

    public void notifyListeners(SubgraphEvent event){
        fireModelChanged(event);
    }

    public PriceAxisConfiguration getPriceAxisConfiguration() {
        return priceAxisConfiguration;
    }

    /**
     * Fires no event; a controller that has already registered its listener on the previous
     * configuration keeps listening to that object.
     */
    public void setPriceAxisConfiguration(PriceAxisConfiguration priceAxisConfiguration) {
        this.priceAxisConfiguration = priceAxisConfiguration;
    }

    public void setChartSettings(ChartSettings chartSettings) {
        this.chartSettings = chartSettings;
    }

    public ChartSettings getChartSettings() {
        return chartSettings;
    }

    public void setSubgraphConfiguration(SubgraphConfiguration subgraphConfiguration) {
        this.subgraphConfiguration = subgraphConfiguration;
    }

    public SubgraphConfiguration getSubgraphConfiguration() {
        return subgraphConfiguration;
    }
}
