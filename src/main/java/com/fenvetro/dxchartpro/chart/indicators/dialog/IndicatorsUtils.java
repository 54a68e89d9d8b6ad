/*
 * Builds a StudyModel for a study chosen in the indicator library list.
 */
package com.fenvetro.dxchartpro.chart.indicators.dialog;

import com.fenvetro.dxchartpro.chart.indicators.popup.StudyItem;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;

import java.util.HashSet;
import java.util.Set;

public class IndicatorsUtils {

    private IndicatorsUtils() {}

    /**
     * Subscribes to the study with every plot from its description; the plots are copied into a
     * HashSet, so duplicates collapse and order is lost. The third subscription argument is null.
     */
    public static StudyModel createStudyModel(StudyItem studyItem) {
        IndicatorDescription indicator = studyItem.getDescription();
        Set<IndicatorPlotDescription> plots = new HashSet<>(indicator.getPlots());
        return StudyModel.create(
                new ChartlessIndicatorSubscription(studyItem.getPack(), indicator, null, plots));
    }
}
