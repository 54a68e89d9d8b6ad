/*
 * Binds the hide-all-studies flag of the chart settings to the inherited check box. The box starts
 * from the value read once here, and each user click writes the new state through
 * setHideAllStudies.
 */
package com.fenvetro.dxchartpro.base;

import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.SettingsPanelMessageBundle;

/**
 * Check box of ChartSettings.hideAllStudies.
 */
public class DefaultHideAllStudiesSettingsComponent extends HideAllSettingsComponent {

    public DefaultHideAllStudiesSettingsComponent(ChartSettings settings) {
        super(settings.getHideAllStudies(), settings::setHideAllStudies);
    }

    @Override
    public Enum<?> getMessage() {
        return SettingsPanelMessageBundle.HIDE_ALL_STUDIES;
    }
}
