/*
 * List entry for one indicator from an indicator package. It keeps both for callers to retrieve,
 * and it filters on the indicator's name as read when the item is built.
 */
package com.fenvetro.dxchartpro.chart.indicators.popup;

import com.fenvetro.dxchartpro.indicator.api.IndicatorAttribute;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;

import java.util.Set;

import javax.swing.Icon;

public class StudyItem extends IndicatorItem {

    private final IndicatorPackageDescription pack;
    private final IndicatorDescription description;
    private final String textForFiltering;

    public StudyItem(IndicatorPackageDescription pack, IndicatorDescription description) {
        this.description = description;
        this.pack = pack;
        // getTextForFiltering returns this stored copy, while toString reads the name again on
        // every call.
        textForFiltering = description.getName();
    }

    public IndicatorPackageDescription getPack() {
        return pack;
    }

    public IndicatorDescription getDescription() {
        return description;
    }

    @Override
    public Icon getIcon() {
        final Set<IndicatorAttribute> attributes = description.getAttributes();
        // The UPPER icon is used only when the indicator is marked neither LOWER nor ON_VOLUME;
        // either attribute selects LOWER.
        return !attributes.contains(IndicatorAttribute.LOWER) && !attributes.contains(IndicatorAttribute.ON_VOLUME)
                ? UPPER
                : LOWER;
    }

    @Override
    public String toString() {
        return description.getName();
    }

    @Override
    public String getTextForFiltering() {
        return textForFiltering;
    }
}
