/*
 * Makes Swing controls for the drawing tuning panels and binds each one to its model in both
 * directions. User edits write to the model. For models that are also an ObservableModel, model
 * changes are pushed back into the control by listeners from createDrawingModelChangeListener. The
 * date, time and price editors are taken from the current TuningSpinnerFactory, so they throw a
 * NullPointerException until setChartEventObservable has created one. The nested panels get this
 * factory as their argument, so their own controls come from here as well.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.base.ColorButton;
import com.fenvetro.dxchartpro.base.ObservableModel;
import com.fenvetro.dxchartpro.chart.indicators.IndicatorsMessageBundle;
import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.drawing.Colorable;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.HighlighterModel;
import com.fenvetro.dxchartpro.drawing.LineStyle;
import com.fenvetro.dxchartpro.drawing.LineStylePanel;
import com.fenvetro.dxchartpro.drawing.SegmentModel;
import com.fenvetro.dxchartpro.drawing.SegmentsStylePanel;
import com.fenvetro.dxchartpro.drawing.ToggleableModel;
import com.fenvetro.dxchartpro.drawing.TuningSpinnerFactory;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.common.Size;
import com.fenvetro.dxchartpro.drawing.settings.ChartCoordinatesPanel;
import com.fenvetro.dxchartpro.drawing.settings.DrawingCoordinatesPanel;
import com.fenvetro.dxchartpro.drawing.settings.DrawingPointSettingsPanel;
import com.fenvetro.dxchartpro.drawing.settings.SettingComponent;
import com.fenvetro.dxchartpro.drawing.settings.SettingDateComponent;
import com.fenvetro.dxchartpro.drawing.settings.SwingSettingComponent;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.statemodel.ChartStateModel;
import com.fenvetro.dxchartpro.ui.ChartTabbedPane;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;

import static com.fenvetro.dxchartpro.drawing.TunableDrawingHelper.createDrawingModelChangeListener;
import static com.fenvetro.dxchartpro.swing.ChartSwingUtilities.applySizeTo;

/**
 * Swing controls for the drawing tuning panels. Date, time and price editors come from a
 * {@link TuningSpinnerFactory} that follows the chart's time frame and instrument, so
 * {@link #setChartEventObservable} must be called before those editors are asked for.
 */
public class ChartDrawingsSettingsFactory implements DrawingsSettingsFactory<JComponent> {

    /**
     * Upper end of the 8-bit alpha range, also used as the slider maximum.
     */
    private static final int MAX_ALPHA = 255;

    private TuningSpinnerFactory tuningSpinnerFactory;

    public void setChartEventObservable(ChartStateModel chartStateModel) {
        // The previous factory is unsubscribed first, so a replaced factory stops following the
        // old chart state.
        unsubscribe();
        tuningSpinnerFactory = new TuningSpinnerFactory(chartStateModel);
    }

    public void unsubscribe() {
        // The null check lets unsubscribe be called before the first setChartEventObservable.
        if (tuningSpinnerFactory != null) {
            tuningSpinnerFactory.unsubscribe();
        }
    }

    @Override
    public AbstractButton createToggleableButton() {
        // A plain check box that is not bound to any model; the caller wires it up.
        return new JCheckBox();
    }

    @Override
    public SettingComponent<JComponent> createToggleSetting(ToggleableModel model) {
        return new SwingSettingComponent(createToggle(model));
    }

    /**
     * Enabled box, colour button (only for a background that has its own colour) and a
     * transparency slider; the slider shows 255 - alpha, as the plot group panel does.
     */
    @Override
    public SettingComponent<JComponent> createBackgroundSetting(HighlighterModel model) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.add(createToggle(model));
        panel.add(Box.createHorizontalStrut(5));
        if (model.getColor() != null) {
            panel.add(createColorButton(model));
            panel.add(Box.createHorizontalStrut(5));
        }
        panel.add(new JLabel(L10N.getMessage(IndicatorsMessageBundle.TRANSPARENCY) + ':'));
        // The slider shows the inverse of alpha: alpha 255 (opaque) shows 0, and alpha 55 shows
        // 200.
        JSlider alphaSlider = new JSlider(0, MAX_ALPHA, MAX_ALPHA - model.getAlpha());
        // Converts back on each slider move: a slider value of 200 stores alpha 55.
        alphaSlider.addChangeListener(e -> model.setAlpha(MAX_ALPHA - alphaSlider.getValue()));
        // When the model changes, the slider follows. Its change listener then writes the same
        // alpha back to the model.
        model.addModelListener(createDrawingModelChangeListener(() -> alphaSlider.setValue(MAX_ALPHA - model.getAlpha())));
        applySizeTo(alphaSlider, Size.BACKGROUND_SLIDER);
        panel.add(alphaSlider);
        return new SwingSettingComponent(panel);
    }

    @Override
    public SettingComponent<JComponent> createCustomSetting(JComponent component) {
        return new SwingSettingComponent(component);
    }

    @Override
    public DrawingCoordinatesPanel<SettingComponent<JComponent>> createDrawingCoordinatesPanel() {
        // Passes this factory, so the coordinates panel takes its date, time and price editors
        // from the current tuning factory.
        return new ChartCoordinatesPanel(this);
    }

    @Override
    public JComponent createLineStyleSettingsPanel(LineStyle model, Colorable color) {
        return new LineStylePanel(model, color);
    }

    @Override
    public JComponent createSegmentsLineStyleSettingsPanel(String label, LineStyle lineStyleModel,
        List<SegmentModel> segments, Colorable colorModel, double minLevel, double maxLevel)
    {
        // The segments panel gets this factory, so its color buttons and toggles are bound the
        // same way as the controls here.
        return new SegmentsStylePanel(this, label, lineStyleModel, segments, colorModel, minLevel, maxLevel);
    }

    /**
     * The two flags are taken by position: callers pass (has marker settings, has extension
     * settings), which is what the panel expects.
     */
    @Override
    public JComponent createDrawingPointSettingsPanel(DrawingPoint model, DrawingPoint secondModel,
        boolean isSecondaryPoint, boolean showColor)
    {
        return new DrawingPointSettingsPanel(this, model, secondModel, isSecondaryPoint, showColor);
    }

    @Override
    public JTabbedPane createTabbedPane(Map<String, Component> tabsMap) {
        ChartTabbedPane res = new ChartTabbedPane();
        // Tabs are added in the map's iteration order, so the tab order depends on the Map type
        // the caller passes.
        tabsMap.forEach(res::addTab);
        return res;
    }

    @Override
    public SettingDateComponent<JComponent> createDateComponent(long date) {
        // Depends on setChartEventObservable having run; until then tuningSpinnerFactory is null.
        return tuningSpinnerFactory.createDateComponent(date);
    }

    @Override
    public JSpinner createTimeSpinner(long time) {
        return tuningSpinnerFactory.createTimeSpinner(time);
    }

    @Override
    public JSpinner createPriceSpinner(double price) {
        return tuningSpinnerFactory.createPriceSpinner(price);
    }

    @Override
    public JComponent createColorButton(Colorable model) {
        // A new JLabel only supplies the default label font, so the swatch and palette cells are
        // sized to the height of label text.
        JLabel fontSource = new JLabel();
        ColorButton colorButton = new ColorButton(fontSource.getFontMetrics(fontSource.getFont()),
            getPrimaryPalette(), model.getColor());
        // A pick writes the color to the model. A color set on the button from the model listener
        // does not run this listener, so the two never loop.
        colorButton.addColorPickerListener(() -> model.setColor(colorButton.getColor()));
        // Only observable models push outside changes back to the button; other models are only
        // written to.
        if (model instanceof ObservableModel) {
            ((ObservableModel) model).addModelListener(createDrawingModelChangeListener(
                () -> colorButton.setColor(model.getColor())));
        }
        return colorButton;
    }

    @Override
    public JComponent createLabel(String text) {
        return new JLabel(text);
    }

    @Override
    public ChartPalette getPrimaryPalette() {
        // Both this and getSpectrumPalette return the same default primary palette.
        return GuiChartSpecification.DEFAULT_PRIMARY_PALETTE;
    }

    @Override
    public ChartPalette getSpectrumPalette() {
        // Spectrum choices therefore offer the same colors as the primary palette.
        return GuiChartSpecification.DEFAULT_PRIMARY_PALETTE;
    }

    private static JCheckBox createToggle(ToggleableModel model) {
        JCheckBox checkBox = new JCheckBox();
        // The box starts from the model's enabled state.
        checkBox.setSelected(model.isEnabled());
        // Action events come from the user only, so re-syncing the box does not echo back.
        checkBox.addActionListener(e -> model.setEnabled(checkBox.isSelected()));
        // Only observable models keep the box in step with later model changes.
        if (model instanceof ObservableModel) {
            ((ObservableModel) model).addModelListener(createDrawingModelChangeListener(
                () -> checkBox.setSelected(model.isEnabled())));
        }
        return checkBox;
    }
}
