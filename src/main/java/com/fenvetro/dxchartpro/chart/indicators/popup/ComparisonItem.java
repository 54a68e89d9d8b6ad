/*
 * Supplies the one shared comparison entry for the indicator list, shown with the UPPER icon.
 * Filtering uses a localized label, while toString returns a fixed, unlocalized name.
 */
package com.fenvetro.dxchartpro.chart.indicators.popup;

import com.fenvetro.dxchartpro.indicator.IndicatorTunableMessageBundle;
import com.fenvetro.dxchartpro.localization.L10N;

import javax.swing.Icon;

public class ComparisonItem extends IndicatorItem {

    public static final IndicatorItem COMPARISON = new ComparisonItem();

    private ComparisonItem() {
    }

    @Override
    public Icon getIcon() {
        return UPPER;
    }

    @Override
    public String getTextForFiltering() {
        return L10N.getMessage(IndicatorTunableMessageBundle.COMPARISON);
    }

    @Override
    public String toString() {
        return "Comparison";
    }
}
