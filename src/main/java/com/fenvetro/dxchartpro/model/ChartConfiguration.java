/*
 * Holds the state of one chart: price type, time frame, crosshair and drawing modes, subgraph
 * layout, four built-in symbol models, drawings, recent and default indicators, and chart
 * settings. The price type and time frame setters fire SUBSCRIPTION_CHANGED, setSubgraphModels
 * fires SUBGRAPHS_LAYOUT, and the crosshair and drawing mode setters fire their own event types;
 * the other setters only assign. The subgraph helpers read the current array, filter it and hand
 * the result back to setSubgraphModels, which gives each subgraph the current ChartSettings.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.base.BaseModel;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.data.TimeFrame;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingModels;
import com.fenvetro.dxchartpro.event.ConfigurationEvent;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.ohlc.AreaStyle;
import com.fenvetro.dxchartpro.indicator.api.ohlc.BarStyle;
import com.fenvetro.dxchartpro.indicator.api.ohlc.CandleStyle;
import com.fenvetro.dxchartpro.indicator.api.ohlc.LineStyle;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.indicator.symbol.settings.AreaSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.BarSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.CandleSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.LineSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.SymbolSettings;
import com.fenvetro.dxchartpro.subgraph.SubgraphModel;
import com.dxfeed.event.candle.CandlePrice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Configuration of the particular chart.
 */
public class ChartConfiguration extends BaseModel<ConfigurationEvent.Type, ConfigurationEvent> implements DrawingModels {
    /**
     * Keeps the ChartSettings created by the field initializer.
     */
    public ChartConfiguration() {
    }

    public ChartConfiguration(ChartSettings chartSettings) {
        // Field initializers run before this body even though they appear below, so this
        // assignment replaces the default ChartSettings created at the field's declaration.
        this.chartSettings = chartSettings;
    }

    private CandlePrice priceType = CandlePrice.LAST;
    private TimeFrame timeFrame = TimeFrame.createDefault();
    private CrosshairMode crosshairMode = CrosshairMode.WITH_DATABOX;
    private DrawingMode drawingMode = DrawingMode.NO;
    private SharedSymbolSettings sharedSymbolSettings = new SharedSymbolSettings();

    private SubgraphModel[] subgraphModels = new SubgraphModel[0];
    /**
     * The four built-in symbol models, in the order bar, candle, line, area; index 0 is the
     * fallback in getDefaultIndicatorModels.
     */
    private SymbolModel<?>[] symbolModels = {
            new SymbolModel<>(new BarSettings(new BarStyle())),
            new SymbolModel<>(new CandleSettings(new CandleStyle())),
            new SymbolModel<>(new LineSettings(new LineStyle())),
            new SymbolModel<>(new AreaSettings(new AreaStyle()))
    };

    private Map<String, List<DrawingModel>> drawingModels = new HashMap<>();

    /**
     * Starts as five null slots.
     */
    private IndicatorId[] recentIndicators = new IndicatorId[5];
    private ChartSettings chartSettings = new ChartSettings();

    /**
     * Null until setDefaultModel is called; nothing in this class fills it.
     */
    private SymbolModel<? extends SymbolSettings> defaultModel;
    private IndicatorModel[] defaultIndicatorModels;

    public CandlePrice getPriceType() {
        return priceType;
    }

    public void setPriceType(CandlePrice priceType) {
        this.priceType = priceType;
        fireModelChanged(new ConfigurationEvent(ConfigurationEvent.Type.SUBSCRIPTION_CHANGED));
    }

    public TimeFrame getTimeFrame() {
        return timeFrame;
    }

    /**
     * Keeps subgraphs in their order, dropping those with no indicator models. The layout event
     * fires even when nothing was removed.
     */
    public void removeEmptySubgraphs() {
        SubgraphModel[] subgraphModels = getSubgraphModels();
        List<SubgraphModel> newModels = new ArrayList<>(subgraphModels.length);
        for (SubgraphModel model : subgraphModels) {
            if (model.getIndicatorModels().length != 0) {
                newModels.add(model);
            }
        }

        setSubgraphModels(newModels.toArray(new SubgraphModel[newModels.size()]));
    }

    /**
     * Passes the same precision value, as given, to each subgraph's price axis configuration; no
     * configuration event is fired here.
     */
    public void changePricePresicion(Integer precision) {
        for (SubgraphModel subgraphModel : subgraphModels) {
            subgraphModel.getPriceAxisConfiguration().setPresicion(precision);
        }
    }

    /**
     * Drops empty subgraphs as removeEmptySubgraphs does, and also shrinks the main subgraph by
     * the total height of the other kept subgraphs.
     */
    public void restoreHiddenSubgraphs() {

        SubgraphModel[] subgraphModels = getSubgraphModels();
        List<SubgraphModel> newModels = new ArrayList<>(subgraphModels.length);
        SubgraphModel mainSubgraphModel = null;
        int mainSubgraphHeight = 0;
        int subgraphsHeight = 0;
        for (SubgraphModel model : subgraphModels) {
            if (model.getIndicatorModels().length != 0) {
                newModels.add(model);
                // Only kept subgraphs with a configuration and a non-null height count; the rest
                // add nothing to either total.
                if (model.getSubgraphConfiguration() != null && model.getSubgraphConfiguration()
                        .getSubgraphHeight() != null) {
                    // If more than one subgraph reports itself as main, the last one wins and its
                    // height replaces the earlier one's.
                    if (model.isItMainSubgraph()) {
                        mainSubgraphModel = model;
                        mainSubgraphHeight = model.getSubgraphConfiguration().getSubgraphHeight();
                    } else {
                        subgraphsHeight += model.getSubgraphConfiguration().getSubgraphHeight();
                    }
                }
            }
        }
        // Example: main 600 with others 150 and 100 gives 600 - 250 = 350. Main 200 with others
        // totalling 250, or main equal to the total, leaves the main height unchanged.
        if (mainSubgraphModel != null && mainSubgraphHeight > subgraphsHeight) {
            mainSubgraphModel.getSubgraphConfiguration().setSubgraphHeight(mainSubgraphHeight - subgraphsHeight);
        }

        setSubgraphModels(newModels.toArray(new SubgraphModel[newModels.size()]));
    }

    public void setTimeFrame(TimeFrame timeFrame) {
        this.timeFrame = timeFrame;
        fireModelChanged(new ConfigurationEvent(ConfigurationEvent.Type.SUBSCRIPTION_CHANGED));
    }

    public SubgraphModel[] getSubgraphModels() {
        return subgraphModels;
    }

    /**
     * Keeps the given array itself and gives every subgraph the current chartSettings before
     * SUBGRAPHS_LAYOUT fires, so the event comes after all subgraphs are updated.
     */
    public void setSubgraphModels(SubgraphModel... subgraphModels) {
        this.subgraphModels = subgraphModels;
        for (SubgraphModel sm : this.subgraphModels) {
            sm.setChartSettings(chartSettings);
        }
        fireModelChanged(new ConfigurationEvent(ConfigurationEvent.Type.SUBGRAPHS_LAYOUT));
    }

    /**
     * Union over all subgraphs; subscriptions equal by equals collapse into one entry in the
     * HashSet.
     */
    public Set<ChartlessIndicatorSubscription> collectIndicatorSubscriptions() {
        Set<ChartlessIndicatorSubscription> subscriptions = new HashSet<>();
        for (final SubgraphModel subgraphModel : subgraphModels) {
            subscriptions.addAll(subgraphModel.collectIndicatorSubscriptions());
        }
        return subscriptions;
    }

    /**
     * Returns the first match in subgraph array order, or null when no subgraph has one.
     */
    public <T extends IndicatorModel> T findIndicatorModel(Class<T> modelClass) {

        for (final SubgraphModel subgraphModel : subgraphModels) {
            T indicatorModel = subgraphModel.findIndicatorModel(modelClass);
            if (indicatorModel != null) {
                return indicatorModel;
            }
        }
        return null;

    }

    public SymbolModel<?>[] getSymbolModels() {
        return symbolModels;
    }

    /**
     * Replaces the array without firing any event.
     */
    public void setSymbolModels(SymbolModel<?>... symbolModels) {
        this.symbolModels = symbolModels;
    }

    public void setCrosshairMode(CrosshairMode crosshairMode) {
        this.crosshairMode = crosshairMode;
        fireModelChanged(new ConfigurationEvent(ConfigurationEvent.Type.CROSSHAIR_MODE));
    }

    public CrosshairMode getCrosshairMode() {
        return crosshairMode;
    }

    public DrawingMode getDrawingMode() {
        return drawingMode;
    }

    public void setDrawingMode(DrawingMode drawingMode) {
        this.drawingMode = drawingMode;
        fireModelChanged(new ConfigurationEvent(ConfigurationEvent.Type.DRAWING_MODE));
    }

    public ChartSettings getChartSettings() {
        return chartSettings;
    }

    /**
     * Only subgraphs passed to setSubgraphModels afterwards receive the new instance; this method
     * does not touch the current subgraphs.
     */
    public void setChartSettings(ChartSettings chartSettings) {
        this.chartSettings = chartSettings;
    }

    @Override
    public Map<String, List<DrawingModel>> getDrawingModels() {
        return drawingModels;
    }

    @Override
    public void setDrawingModels(Map<String, List<DrawingModel>> drawingModels) {
        this.drawingModels = drawingModels;
    }

    public SharedSymbolSettings getSharedSymbolSettings() {
        return sharedSymbolSettings;
    }

    public void setSharedSymbolSettings(SharedSymbolSettings sharedSymbolSettings) {
        this.sharedSymbolSettings = sharedSymbolSettings;
    }

    public IndicatorId[] getRecentIndicators() {
        return recentIndicators;
    }

    @Deprecated
    public void setRecentIndicators(IndicatorId... recentIndicators) {
        // Replaces the array as given, so its length need not stay five.
        this.recentIndicators = recentIndicators;
    }

    public SymbolModel<? extends SymbolSettings> getDefaultModel() {
        return defaultModel;
    }

    public void setDefaultModel(SymbolModel<? extends SymbolSettings> defaultModel) {
        this.defaultModel = defaultModel;
    }

    /**
     * Sets default indicators that a user see on creating a new chart.
     *
     * @param models list of IndicatorModel objects
     */
    public void setDefaultIndicatorModels(IndicatorModel... models) {
        // Stores the array itself. A call with no arguments stores an empty array, which the
        // getter returns as is instead of using the fallback.
        defaultIndicatorModels = models;
    }

    /**
     * Return array of default indicators to set into the new chart.
     *
     * @return array of IndicatorModel objects
     */
    public IndicatorModel[] getDefaultIndicatorModels() {
        // With nothing set, returns a new one-element array holding symbolModels[0], the bar model
        // by default. If symbolModels was replaced by an empty array, this throws
        // ArrayIndexOutOfBoundsException.
        return defaultIndicatorModels != null ? defaultIndicatorModels : new IndicatorModel[]{symbolModels[0]};
    }
}
