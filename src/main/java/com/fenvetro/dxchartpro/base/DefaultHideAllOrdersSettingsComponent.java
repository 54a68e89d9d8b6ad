/*
 * Binds the hide-all-orders flag of the chart settings to the inherited check box. The box starts
 * from the value read once here, and each user click writes the new state through
 * setHideAllOrders.
 */
package com.fenvetro.dxchartpro.base;

import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.SettingsPanelMessageBundle;

/**
 * Check box of ChartSettings.hideAllOrders.
 */
public class DefaultHideAllOrdersSettingsComponent extends HideAllSettingsComponent {

    public DefaultHideAllOrdersSettingsComponent(ChartSettings settings) {
        super(settings.getHideAllOrders(), settings::setHideAllOrders);
    }

    @Override
    public Enum<?> getMessage() {
        return SettingsPanelMessageBundle.HIDE_ALL_ORDERS;
    }
}
