/*
 * The single shared volume entry, shown with the LOWER icon. It filters on a localized label,
 * while toString gives a fixed, unlocalized name.
 */
package com.fenvetro.dxchartpro.chart.indicators.popup;

import com.fenvetro.dxchartpro.indicator.IndicatorTunableMessageBundle;
import com.fenvetro.dxchartpro.localization.L10N;

import javax.swing.Icon;

public class VolumeItem extends IndicatorItem {

    public static final VolumeItem VOLUME = new VolumeItem();

    private VolumeItem() {
    }

    @Override
    public Icon getIcon() {
        return LOWER;
    }

    @Override
    public String getTextForFiltering() {
        return L10N.getMessage(IndicatorTunableMessageBundle.VOLUME);
    }

    @Override
    public String toString() {
        return "Volume";
    }
}
