/*
 * Edits the uptick, downtick and neutral colors of the line chart type. Each color has a picker
 * built on the new palette with the three tick colors added as custom entries, shown as a labeled
 * row in the center panel. Every pick calls updateModel, which writes all three picker colors to
 * the line settings at once. The settings are read back into the pickers each time the center
 * panel is filled, and the old palette goes only to the base panel.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.base.ColorPicker;
import com.fenvetro.dxchartpro.chart.ChartControlsContainer;
import com.fenvetro.dxchartpro.chart.TuningControlsFactory;
import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.chart.palette.DefaultChartPalette;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.indicator.symbol.settings.LineSettings;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.ui.SymbolTunableMessageBundle;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Settings panel for the line representation: uptick, downtick and neutral color pickers.
 */
public class LineSettingsPanel extends SymbolSettingsPanel<LineSettings> {

    /**
     * The tick-direction colors added to each picker's palette, so a user can pick the chart's own
     * uptick, downtick or neutral color as well as a fixed one.
     */
    private static final Collection<ChartColor> CUSTOM_COLORS = Arrays.asList(
        ChartColor.valueOf(ColorType.UPTICK),
        ChartColor.valueOf(ColorType.DOWNTICK),
        ChartColor.valueOf(ColorType.NEUTRAL)
    );

    private final ColorPicker uptick;
    private final ColorPicker downtick;
    private final ColorPicker neutral;

    public LineSettingsPanel(LineSettings lineSettings, ChartPalette newPalette, ChartPalette oldPalette,
                            TuningControlsFactory tuningControlsFactory, ChartSettings settings,
                            ChartControlsContainer fullKit) {
        super(lineSettings, oldPalette, tuningControlsFactory, settings, fullKit);
        // The pickers use the palette derived from newPalette, not oldPalette, and the custom
        // colors are set on it before any picker is created.
        DefaultChartPalette modifiedPalette = DefaultChartPalette.valueOf(newPalette);
        modifiedPalette.setCustomColors(CUSTOM_COLORS);
        // Each picker starts with the current settings color, and createColorButton makes every
        // choice call updateModel.
        uptick = createColorButton(modifiedPalette, tuningControlsFactory, lineSettings.getUptickColor());
        downtick = createColorButton(modifiedPalette, tuningControlsFactory, lineSettings.getDowntickColor());
        neutral = createColorButton(modifiedPalette, tuningControlsFactory, lineSettings.getNeutralColor());
    }

    @Override
    protected void fillCenterPanel() {
        addOnCenterPanel(L10N.getMessage(SettingsPanelMessageBundle.LINE_UPTICK_COLOR), uptick.getComponent());
        addOnCenterPanel(L10N.getMessage(SettingsPanelMessageBundle.LINE_DOWNTICK_COLOR), downtick.getComponent());
        addOnCenterPanel(L10N.getMessage(SettingsPanelMessageBundle.LINE_NEUTRAL_COLOR), neutral.getComponent());
        // Reloads the pickers from the model after placing them, so a rebuilt panel shows the
        // current settings rather than the colors the pickers had before.
        applyModel();
    }

    @Override
    protected List<ChartColor> getDeprecetedColors() {
        // The base returns a fresh empty list, so adding to it touches no shared state; the three
        // current picker colors go in uptick, downtick and neutral order.
        List<ChartColor> colors = super.getDeprecetedColors();
        colors.add(uptick.getColor());
        colors.add(downtick.getColor());
        colors.add(neutral.getColor());
        return colors;
    }

    private void applyModel() {
        uptick.setColor(model.getUptickColor());
        downtick.setColor(model.getDowntickColor());
        neutral.setColor(model.getNeutralColor());
    }

    @Override
    protected void updateModel() {
        super.updateModel();
        model.setUptickColor(uptick.getColor());
        model.setDowntickColor(downtick.getColor());
        model.setNeutralColor(neutral.getColor());
    }

    @Override
    public String getCenterPanelCaption() {
        return L10N.getMessage(SymbolTunableMessageBundle.LINE);
    }
}
