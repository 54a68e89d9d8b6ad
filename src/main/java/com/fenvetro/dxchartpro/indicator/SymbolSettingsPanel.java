package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.base.ChangeControlsObserver;
import com.fenvetro.dxchartpro.base.ColorPicker;
import com.fenvetro.dxchartpro.base.ContentVisibilitySettingsComponent;
import com.fenvetro.dxchartpro.chart.ChartControlsContainer;
import com.fenvetro.dxchartpro.chart.TuningControlsFactory;
import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.symbol.settings.SymbolSettings;
import com.fenvetro.dxchartpro.ui.TunableView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * Settings panel of a chart type: a captioned panel of the chart type's own rows above the chart-wide
 * rows of the chart controls. Subclasses create their controls after this constructor and place them
 * in {@link #fillCenterPanel()}, which runs each time the panel is built.
 */
public abstract class SymbolSettingsPanel<S extends SymbolSettings> extends TunableView<S>
    implements ChangeControlsObserver {

    private final ChartSettings settings;
    private final ChartControlsContainer fullKit;
    /**
     * Null until the first build; addOnCenterPanel works only from fillCenterPanel, after this is
     * set.
     */
    private JPanel centerPanel;
    /**
     * Grid row of the next added row; reset at each build.
     */
    private int row;

    /**
     * @param oldPalette the secondary palette of the chart specification
     */
    protected SymbolSettingsPanel(S model, ChartPalette oldPalette, TuningControlsFactory tuningControlsFactory,
                                  ChartSettings settings, ChartControlsContainer fullKit) {
        super(model);
        this.settings = settings;
        this.fullKit = fullKit;
    }

    @Override
    protected Component createCenterPanel() {
        // Each build makes a fresh panel, and resetting row starts its rows at zero.
        centerPanel = new JPanel(new GridBagLayout());
        centerPanel.setBorder(BorderFactory.createTitledBorder(getCenterPanelCaption()));
        row = 0;
        fillCenterPanel();

        JPanel result = new JPanel(new BorderLayout());
        result.add(centerPanel, BorderLayout.NORTH);
        // The chart-wide rows take the remaining space, while the center panel in NORTH keeps its
        // preferred height.
        result.add(fullKit.createChartControlsSettingPanel(settings, this), BorderLayout.CENTER);
        return result;
    }

    /**
     * Creates a picker whose choice is written to the model.
     */
    protected ColorPicker createColorButton(ChartPalette palette, TuningControlsFactory tuningControlsFactory,
                                            ChartColor color) {
        // Sized with this panel's font metrics.
        ColorPicker picker = tuningControlsFactory.createColorPicker(palette, getFontMetrics(getFont()), color);
        // Every choice writes the model at once through the subclass's updateModel.
        picker.addColorPickerListener(this::updateModel);
        return picker;
    }

    /**
     * Called from createCenterPanel on every build, so it must add rows only and not create
     * controls.
     */
    protected abstract void fillCenterPanel();

    protected void addOnCenterPanel(String label, JComponent component) {
        addRow(new JLabel(label), component);
    }

    protected void addOnCenterPanel(AbstractButton labelComponent, JComponent component) {
        addRow(labelComponent, component);
    }

    /**
     * Adds a row: the label on the left, the control on the right.
     */
    private void addRow(JComponent labelComponent, JComponent component) {
        GridBagConstraints c = new GridBagConstraints();
        // Every row after the first gets a top gap of 5.
        c.insets = new Insets(row == 0 ? 0 : 5, 0, 0, 5);
        c.gridy = row++;
        c.anchor = GridBagConstraints.LINE_START;
        // The label column takes all extra width, so the controls keep their preferred size at the
        // right.
        c.weightx = 1.0;
        centerPanel.add(labelComponent, c);
        // The same constraints are reused for the control in column 1, keeping the row and top
        // gap. The right inset is zeroed so the control reaches the panel edge.
        c.gridx = 1;
        c.weightx = 0;
        c.insets.right = 0;
        centerPanel.add(component, c);
    }

    /**
     * Colors chosen on this panel; subclasses add theirs to the returned list.
     */
    protected List<ChartColor> getDeprecetedColors() {
        // A new list on each call, so subclasses may add to it.
        return new ArrayList<>();
    }

    /**
     * Writes the controls to the model; this panel has no settings of its own.
     */
    protected void updateModel() {
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Any change from the chart-wide rows writes the model too.
        updateModel();
    }

    /**
     * The chart-wide rows write the chart settings themselves, so the panel keeps no track of them.
     */
    @Override
    public void addChangeControlsListener(ContentVisibilitySettingsComponent component) {
    }

    public abstract String getCenterPanelCaption();
}
