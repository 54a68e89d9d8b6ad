/*
 * Builds the settings panel for the candle chart style. It has five color pickers, for the uptick
 * and downtick borders and fills and the neutral color, plus a show-wicks check box. The
 * constructor seeds each picker from the CandleSettings passed in. fillCenterPanel lays out the
 * labeled rows, and applyModel then reloads the pickers and the check box from model. updateModel
 * writes all six values back after the superclass fields. The panel also listens to the check box,
 * so toggling wicks reaches its change handling.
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
import com.fenvetro.dxchartpro.indicator.symbol.settings.CandleSettings;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.ui.SymbolTunableMessageBundle;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CandleSettingsPanel extends SymbolSettingsPanel<CandleSettings> {

    /**
     * Five extra palette choices: the uptick and downtick border colors, their fill colors, and
     * neutral.
     */
    private static final Collection<ChartColor> CUSTOM_COLORS = Arrays.asList(
        ChartColor.valueOf(ColorType.UPTICK),
        ChartColor.valueOf(ColorType.UPTICK_FILL),
        ChartColor.valueOf(ColorType.DOWNTICK),
        ChartColor.valueOf(ColorType.DOWNTICK_FILL),
        ChartColor.valueOf(ColorType.NEUTRAL)
    );

    private final ColorPicker uptickBorder;
    private final ColorPicker downtickBorder;
    private final ColorPicker uptickFill;
    private final ColorPicker downtickFill;
    private final ColorPicker neutral;
    /**
     * Held as an AbstractButton; only setSelected, isSelected and change listening are used.
     */
    private final AbstractButton showWicks;

    public CandleSettingsPanel(CandleSettings candleSettings, ChartPalette newPalette, ChartPalette oldPalette,
                               TuningControlsFactory tuningControlsFactory, ChartSettings settings,
                               ChartControlsContainer fullKit) {
        super(candleSettings, oldPalette, tuningControlsFactory, settings, fullKit);
        showWicks = new JCheckBox(L10N.getMessage(SettingsPanelMessageBundle.CANDLE_SHOW_WICKS));
        // Registers this panel as a ChangeListener, so each state change of the box is delivered
        // to this panel.
        showWicks.addChangeListener(this);
        DefaultChartPalette modifiedPalette = DefaultChartPalette.valueOf(newPalette);
        modifiedPalette.setCustomColors(CUSTOM_COLORS);
        // Pickers are created in the order border, border, fill, fill, neutral but laid out
        // uptick-first in fillCenterPanel. Each picker is independent, so the creation order has
        // no effect.
        uptickBorder = createColorButton(modifiedPalette, tuningControlsFactory, candleSettings.getUptickBorderColor());
        downtickBorder = createColorButton(modifiedPalette, tuningControlsFactory, candleSettings.getDowntickBorderColor());
        uptickFill = createColorButton(modifiedPalette, tuningControlsFactory, candleSettings.getUptickFillColor());
        downtickFill = createColorButton(modifiedPalette, tuningControlsFactory, candleSettings.getDowntickFillColor());
        neutral = createColorButton(modifiedPalette, tuningControlsFactory, candleSettings.getNeutralColor());
    }

    @Override
    protected void fillCenterPanel() {
        addOnCenterPanel(L10N.getMessage(SettingsPanelMessageBundle.CANDLE_UPSTICK_BORDER_COLOR), uptickBorder.getComponent());
        addOnCenterPanel(L10N.getMessage(SettingsPanelMessageBundle.CANDLE_UPSTICK_FILL_COLOR), uptickFill.getComponent());
        addOnCenterPanel(L10N.getMessage(SettingsPanelMessageBundle.CANDLE_DOWNTICK_BORDER_COLOR), downtickBorder.getComponent());
        addOnCenterPanel(L10N.getMessage(SettingsPanelMessageBundle.CANDLE_DOWNTICK_FILL_COLOR), downtickFill.getComponent());
        addOnCenterPanel(L10N.getMessage(SettingsPanelMessageBundle.CANDLE_NEUTRAL_COLOR), neutral.getComponent());
        // The check box itself serves as the row's label, and an empty JPanel fills the second
        // cell.
        addOnCenterPanel(showWicks, new JPanel());
        // Reloading after layout makes the rows show model values rather than only the
        // constructor's.
        applyModel();
    }

    @Override
    protected List<ChartColor> getDeprecetedColors() {
        // Colors are appended in layout order: uptick border, uptick fill, downtick border,
        // downtick fill, neutral. The wick flag is not a color and is left out.
        List<ChartColor> colors = super.getDeprecetedColors();
        colors.add(uptickBorder.getColor());
        colors.add(uptickFill.getColor());
        colors.add(downtickBorder.getColor());
        colors.add(downtickFill.getColor());
        colors.add(neutral.getColor());
        return colors;
    }

    private void applyModel() {
        uptickBorder.setColor(model.getUptickBorderColor());
        uptickFill.setColor(model.getUptickFillColor());
        downtickBorder.setColor(model.getDowntickBorderColor());
        downtickFill.setColor(model.getDowntickFillColor());
        neutral.setColor(model.getNeutralColor());
        showWicks.setSelected(model.isShowWicks());
    }

    /**
     * Writes back the same six values applyModel reads, after super.updateModel has run.
     */
    protected void updateModel() {
        super.updateModel();
        model.setUptickBorderColor(uptickBorder.getColor());
        model.setUptickFillColor(uptickFill.getColor());
        model.setDowntickBorderColor(downtickBorder.getColor());
        model.setDowntickFillColor(downtickFill.getColor());
        model.setNeutralColor(neutral.getColor());
        model.setShowWicks(showWicks.isSelected());
    }

    @Override
    public String getCenterPanelCaption() {
        return L10N.getMessage(SymbolTunableMessageBundle.CANDLE);
    }
}
