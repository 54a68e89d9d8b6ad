/*
 * Builds the settings editor for one plot group, chosen by the group's type. Cloud groups get
 * bearish and bullish color buttons plus a transparency slider, OHLC groups get an empty panel,
 * and any other type throws. Each control writes its changes straight into the settings object
 * passed in, so this panel has no separate apply step. The cloud branch casts that object to
 * CloudSettings.
 */
package com.fenvetro.dxchartpro.chart.indicators.settings;

import com.fenvetro.dxchartpro.base.BaseColorButton;
import com.fenvetro.dxchartpro.base.ColorButton;
import com.fenvetro.dxchartpro.base.ColorPicker;
import com.fenvetro.dxchartpro.chart.indicators.IndicatorsMessageBundle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupType;
import com.fenvetro.dxchartpro.indicator.plot.group.CloudSettings;
import com.fenvetro.dxchartpro.indicator.plot.group.PlotGroupSettings;
import com.fenvetro.dxchartpro.localization.L10N;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class IndicatorPlotGroupPanel extends JPanel {
    public IndicatorPlotGroupPanel(IndicatorPlotGroupDescription description, PlotGroupSettings settings) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // Checked only when assertions are enabled.
        assert settings != null;
        add(createComponent(description, settings));
    }

    private Component createComponent(IndicatorPlotGroupDescription description, PlotGroupSettings settings) {
        IndicatorPlotGroupType type = description.getType();
        switch (type) {
        case CLOUD:
            // Throws ClassCastException if the settings for a cloud group are not CloudSettings.
            return createPanelForCloud((CloudSettings) settings);
        case OHLC:
            return createPanelForOhlc();
        default:
            throw new IllegalArgumentException("Unexpected type: " + type);
        }
    }

    private Component createPanelForCloud(CloudSettings settings) {
        Container panel = new JPanel();
        GridBagConstraints c = new GridBagConstraints();
        c.insets.top = 3;
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.LINE_START;

        panel.setLayout(new GridBagLayout());
        ColorPicker colorButton = new ColorButton(getFontMetrics(getFont()), settings.getBearishColor());
        colorButton.setColor(settings.getBearishColor());
        colorButton.addColorPickerListener(() -> settings.setBearishColor(colorButton.getColor()));
        // Rows are added in the order bearish, bullish, transparency, and the shared constraints
        // advance one row per call.
        add(panel, L10N.getMessage(IndicatorsMessageBundle.BEARISH_COLOR), createBearishButton(settings), c);
        add(panel, L10N.getMessage(IndicatorsMessageBundle.BULLISH_COLOR), createBullishButton(settings), c);
        add(panel, L10N.getMessage(IndicatorsMessageBundle.TRANSPARENCY), createAlphaSlider(settings), c);

        return panel;
    }

    private Component createBullishButton(CloudSettings settings) {
        BaseColorButton bullishColorButton = new ColorButton(getFontMetrics(getFont()), settings.getBullishColor());
        bullishColorButton.setColor(settings.getBullishColor());
        bullishColorButton.addColorPickerListener(() -> settings.setBullishColor(bullishColorButton.getColor()));
        return bullishColorButton;
    }

    private Component createBearishButton(CloudSettings settings) {
        BaseColorButton bearishColorButton = new ColorButton(getFontMetrics(getFont()), settings.getBearishColor());
        bearishColorButton.setColor(settings.getBearishColor());
        bearishColorButton.addColorPickerListener(() -> settings.setBearishColor(bearishColorButton.getColor()));
        return bearishColorButton;
    }

    private static Component createAlphaSlider(CloudSettings settings) {
        // The slider runs from 0 to 255 and is inverted against alpha (slider value = 255 -
        // alpha), so moving it right lowers alpha; e.g. a stored alpha of 200 shows as 55. The
        // initial 127 is replaced at once.
        JSlider alphaSlider = new JSlider(0, 255, 127);
        alphaSlider.setValue(alphaSlider.getMaximum() - settings.getAlpha());
        // Fires on every value change, including while the slider is dragged, and writes alpha
        // back each time.
        alphaSlider.addChangeListener(e -> settings.setAlpha(alphaSlider.getMaximum() - alphaSlider.getValue()));
        alphaSlider.setMaximumSize(new Dimension(50, 50));
        return alphaSlider;
    }

    private static Component createPanelForOhlc() {
        // OHLC groups expose no controls in this panel.
        return new JPanel();
    }

    /**
     * Adds a label with a 5-pixel right gap and no extra width, then the component, which takes
     * the extra width. It then moves the constraints to column 0 of the next row.
     */
    private static void add(Container addTo, String text, Component component, GridBagConstraints gbc) {
        gbc.insets.right = 5;
        gbc.weightx = 0;
        addTo.add(new JLabel(text + ':'), gbc);

        gbc.insets.right = 0;
        gbc.gridx++;
        gbc.weightx = 1.0;
        addTo.add(component, gbc);

        gbc.gridy++;
        gbc.gridx = 0;
    }
}
