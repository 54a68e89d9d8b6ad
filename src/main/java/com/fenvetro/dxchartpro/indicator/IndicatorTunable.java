/*
 * Ties a tunable indicator model to its settings panel. createComponent builds an
 * IndicatorSettingsPanel for the model, and initPanel registers one subscription listener with
 * both the panel's inputs panel and the model's selection model. getIcon chooses between the upper
 * and lower indicator icons based on the indicator's attributes.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.chart.SubgraphsLayoutController;
import com.fenvetro.dxchartpro.chart.indicators.popup.IndicatorItem;
import com.fenvetro.dxchartpro.chart.indicators.settings.IndicatorInputsPanel;
import com.fenvetro.dxchartpro.chart.indicators.settings.IndicatorSettingsPanel;
import com.fenvetro.dxchartpro.indicator.api.IndicatorAttribute;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;
import com.fenvetro.dxchartpro.ui.CommonIndicatorTunable;

import java.util.Set;

import javax.swing.Icon;

public class IndicatorTunable extends CommonIndicatorTunable<TunableIndicatorModel, IndicatorSettingsPanel> {

    public IndicatorTunable(TunableIndicatorModel tunableIndicatorModel, SubgraphsLayoutController subgraphsLayoutController) {
        super(tunableIndicatorModel
                , subgraphsLayoutController);
    }

    protected IndicatorSettingsPanel createComponent() {
        return new IndicatorSettingsPanel(model);
    }

    @Override
    protected void initPanel() {
        super.initPanel();
        // Read after super.initPanel(). The inputs panel may be null, in which case only the
        // selection model gets the listener.
        IndicatorInputsPanel inputsPanel = tuningPanel.getIndicatorInputsPanel();
        StudySelectionModel plotSelectionModel = model.getSelectionModel();

        IndicatorTunableSubscriptionListener l =
                new IndicatorTunableSubscriptionListener(model, inputsPanel, plotSelectionModel);

        if (inputsPanel != null) {
            inputsPanel.addListener(l);
        }

        plotSelectionModel.addModelListener(l);

    }

    public String getDescription() {
        return model.getIndicatorSubscription().toString(true, true, false, false, false);
    }

    public Icon getIcon() {
        Set<IndicatorAttribute> attributes = model.getIndicatorSubscription().getIndicator().getAttributes();
        // The upper icon is used only when neither LOWER nor ON_VOLUME is present; for example, an
        // indicator with just ON_VOLUME gets the lower icon.
        return !attributes.contains(IndicatorAttribute.LOWER) && !attributes.contains(IndicatorAttribute.ON_VOLUME) ? IndicatorItem.UPPER : IndicatorItem.LOWER;
    }
}
