/*
 * Builds the settings panel for the area chart style. One color picker edits the AreaSettings
 * color: it is placed in the center panel with a localized label, and updateModel writes its color
 * back to the model. The superclass receives oldPalette, while the picker draws from a palette
 * built from newPalette with three tick colors added.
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
import com.fenvetro.dxchartpro.indicator.symbol.settings.AreaSettings;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.ui.SymbolTunableMessageBundle;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class AreaSettingsPanel extends SymbolSettingsPanel<AreaSettings> {

    /**
     * Uptick, downtick and neutral colors, offered as extra choices in the picker's palette.
     */
    private static final Collection<ChartColor> CUSTOM_COLORS = Arrays.asList(
        ChartColor.valueOf(ColorType.UPTICK),
        ChartColor.valueOf(ColorType.DOWNTICK),
        ChartColor.valueOf(ColorType.NEUTRAL)
    );

    private final ColorPicker colorButton;

    public AreaSettingsPanel(AreaSettings areaSettings, ChartPalette newPalette, ChartPalette oldPalette,
                             TuningControlsFactory tuningControlsFactory, ChartSettings settings,
                             ChartControlsContainer fullKit) {
        super(areaSettings, oldPalette, tuningControlsFactory, settings, fullKit);
        DefaultChartPalette modifiedPalette = DefaultChartPalette.valueOf(newPalette);
        modifiedPalette.setCustomColors(CUSTOM_COLORS);
        // The picker starts from the color in the settings passed in; fillCenterPanel later
        // reloads it from model.
        this.colorButton = createColorButton(modifiedPalette, tuningControlsFactory, areaSettings.getColor());
    }

    @Override
    protected void fillCenterPanel() {
        addOnCenterPanel(L10N.getMessage(SettingsPanelMessageBundle.AREA_COLOR), colorButton.getComponent());
        // Resyncing here makes the picker show the model's current color each time the center
        // panel is filled.
        colorButton.setColor(model.getColor());
    }

    @Override
    protected List<ChartColor> getDeprecetedColors() {
        // Adds the picker's current color to the list built by the superclass.
        List<ChartColor> colors = super.getDeprecetedColors();
        colors.add(colorButton.getColor());
        return colors;
    }

    @Override
    protected void updateModel() {
        // Superclass fields are written first, then the area color.
        super.updateModel();
        model.setColor(colorButton.getColor());
    }

    @Override
    public String getCenterPanelCaption() {
        return L10N.getMessage(SymbolTunableMessageBundle.AREA);
    }
}
