/*
 * Contract for creating the Swing controls used in chart tuning: color pickers, action and tuning
 * buttons, the right expansion margin, and the drawings-to-adjust, snap-to-candle and padding
 * components built from ChartSettings. It also creates toggle buttons and tabbed panes. Only
 * createToggleableButton has a default; implementations must supply every other method.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.base.ColorPicker;
import com.fenvetro.dxchartpro.base.PaddingSettingsComponent;
import com.fenvetro.dxchartpro.base.RightExpansionMargin;
import com.fenvetro.dxchartpro.base.SnapToCandleComponent;
import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.ui.EditableChartControl;
import com.fenvetro.dxchartpro.ui.TuningButton;

import java.awt.Component;
import java.awt.FontMetrics;
import java.util.Collection;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;

public interface TuningControlsFactory {
    ColorPicker createColorPicker(ChartPalette palette, FontMetrics fm, ChartColor color);

    AbstractButton createActionButton(String text);

    TuningButton createTuningButton(GuiChartSpecification specification);

    RightExpansionMargin createRightExpansionMargin();

    EditableChartControl<Collection<DrawingType>> createDrawingsToAdjustSelector(ChartSettings chartSettings);

    SnapToCandleComponent createSnapToCandleComponent(ChartSettings chartSettings);

    PaddingSettingsComponent createPaddingSettingsComponent(ChartSettings chartSettings);

    /**
     * The default returns a new plain JCheckBox on each call; implementations can override it.
     */
    default AbstractButton createToggleableButton() {
        return new JCheckBox();
    }

    JTabbedPane createTabbedPane(Map<String, Component> childTab);
}
