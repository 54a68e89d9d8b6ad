/*
 * Contract for an object exposing a single StudyModel.
 */
package com.fenvetro.dxchartpro.chart.indicators.dialog;

import com.fenvetro.dxchartpro.indicator.StudyModel;

public interface StudyModelHolder {
    StudyModel getStudyModel();
}
