/*
 * Accepts items whose filtering text contains the given string literally, ignoring case; items
 * with null text always pass.
 */
package com.fenvetro.dxchartpro.chart.indicators.popup;

import java.util.regex.Pattern;

public class PatternFilter implements FilteredListModel.Filter<IndicatorItem> {

    private final Pattern pattern;

    public PatternFilter(String s) {
        // Quoting makes characters such as '.' or '(' match themselves.
        pattern = Pattern.compile(Pattern.quote(s), Pattern.CASE_INSENSITIVE);
    }

    @Override
    public boolean accept(IndicatorItem elem) {
        final String text = elem.getTextForFiltering();
        return text == null || pattern.matcher(text).find();
    }

    public Pattern getPattern() {
        return pattern;
    }

}
