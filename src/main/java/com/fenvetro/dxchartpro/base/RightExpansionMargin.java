package com.fenvetro.dxchartpro.base;

import com.fenvetro.dxchartpro.ui.EditableChartControl;

/**
 * Control of the chart's right margin (ChartSettings.rightMargin), in bars.
 */
public interface RightExpansionMargin extends EditableChartControl<Integer> {
}
