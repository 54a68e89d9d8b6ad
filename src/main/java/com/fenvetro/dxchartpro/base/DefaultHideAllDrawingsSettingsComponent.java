/*
 * Binds the hide-all-drawings flag of the chart settings to the check box of the base class. The
 * box starts from the value read once here, and each user click writes the new state back through
 * setHideAllDrawings.
 */
package com.fenvetro.dxchartpro.base;

import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.SettingsPanelMessageBundle;

/**
 * Check box of ChartSettings.hideAllDrawings.
 */
public class DefaultHideAllDrawingsSettingsComponent extends HideAllSettingsComponent {

    public DefaultHideAllDrawingsSettingsComponent(ChartSettings settings) {
        super(settings.getHideAllDrawings(), settings::setHideAllDrawings);
    }

    @Override
    public Enum<?> getMessage() {
        return SettingsPanelMessageBundle.HIDE_ALL_DRAWINGS;
    }
}
