package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.common.Size;
import com.fenvetro.dxchartpro.drawing.point.DrawingPointAdapter;
import com.fenvetro.dxchartpro.drawing.point.DrawingPointPanelAdapter;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.swing.ChartSwingUtilities;
import com.fenvetro.dxchartpro.ui.DrawingMessageBundle;

import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

/**
 * Panel for drawings point settings. Looks like following :
 * <pre>
 * -----------------------------------------------------
 * |        time label            |   time spinner     |
 * |        value label           |   value spinner    |
 * |        marker label          |   marker combo     |
 * ------------------------------------------------------
 * </pre>
 *
 * A row is added only if the adapter provides the appropriate data. The prefix passed into
 * constructor is used for tooltips.
 */
public class DrawingPointPanel extends JPanel {

    /**
     * Creates drawings point panel with following behavior : drawing point panel will have rows, labels and controls
     * if and only if this exists at DrawingPoint
     *
     * @param prefix        prefix for tooltip
     * @param point         point for settings
     * @param settingsFactory drawings-specific settings factory
     */
    public DrawingPointPanel(String prefix, DrawingPoint point,
                             DrawingsSettingsFactory<JComponent> settingsFactory)
    {
        this(prefix, new DrawingPointAdapter(point), settingsFactory, false);
    }

    /**
     * Creates drawings point panel with following behavior : drawing point panel will have rows, labels and controls
     * if and only if this exists at DrawingPoint
     * @param prefix        prefix for tooltip
     * @param point         point for settings
     * @param settingsFactory drawings-specific settings factory
     * @param extendedMode is extended mode (with extension turn)
     */
    public DrawingPointPanel(String prefix, DrawingPoint point,
                             DrawingsSettingsFactory<JComponent> settingsFactory, boolean extendedMode)
    {
        this(prefix, new DrawingPointAdapter(point), settingsFactory, extendedMode);
    }

    /**
     * Creates drawings point panel with following behavior : drawing point panel will have rows, labels and controls
     * if and only if this exists at DrawablePoint
     * @param prefix             prefix for tooltip
     * @param adapter            point for settings
     * @param settingsFactory drawings-specific settings factory
     */
    public DrawingPointPanel(String prefix, DrawingPointPanelAdapter adapter,
                             DrawingsSettingsFactory<JComponent> settingsFactory)
    {
        this(prefix, adapter, settingsFactory, false);
    }

    /**
     * Creates drawings point panel with following behavior : drawing point panel will have rows, labels and controls
     * if and only if this exists at DrawablePoint
     * @param prefix             prefix for tooltip
     * @param adapter            point for settings
     * @param settingsFactory drawings-specific settings factory
     * @param extendedMode is extended mode (with extension turn)
     */
    protected DrawingPointPanel(String prefix, DrawingPointPanelAdapter adapter,
                             DrawingsSettingsFactory<JComponent> settingsFactory, boolean extendedMode)
    {
        // Two columns with 5 px gaps hold label and control. Zero rows lets the grid add a row for
        // every label/control pair.
        super(new GridLayout(0, 2, 5, 5));
        // Each row is added only when the adapter supplies that data, so the panel may be empty.
        if (adapter.hasDateTime()) {
            add(prefix, L10N.getMessage(DrawingMessageBundle.TIME), createDateTimeComponent(adapter, settingsFactory));
        }
        if (adapter.hasPrice()) {
            add(prefix, L10N.getMessage(DrawingMessageBundle.VALUE), createPriceSpinner(adapter, settingsFactory));
        }
        // Marker and extension rows need a concrete DrawingPoint. Adapters with no point only show
        // time and value.
        if (adapter.getPoint() != null) {
            add(prefix, L10N.getMessage(DrawingMessageBundle.MARKER), createMarkerCombo(adapter.getPoint()));
        }
        // The extension toggle needs both a point and extendedMode. The public constructors
        // without the flag pass false.
        if (adapter.getPoint() != null && extendedMode) {
            add(prefix, L10N.getMessage(DrawingMessageBundle.EXTENSION), createExtensionToggle(adapter.getPoint(), settingsFactory));
        }

    }

    /**
     * creates marker combo
     * @param point model for combo
     * @return created JComponent marker combo
     */
    private static JComponent createMarkerCombo(DrawingPoint point) {
        // Starts at the point's current style so that opening the panel does not change the model.
        final JComboBox<DrawingMarkerStyle> markerCombo = new JComboBox<>(DrawingMarkerStyle.values());
        markerCombo.setSelectedItem(point.getMarkerStyle());
        markerCombo.addActionListener(e -> point.setMarkerStyle((DrawingMarkerStyle) markerCombo.getSelectedItem()));
        ChartSwingUtilities.applySizeTo(markerCombo, Size.S);
        return markerCombo;
    }

    private static JComponent createPriceSpinner(DrawingPointPanelAdapter adapter,
                                                 DrawingsSettingsFactory<JComponent> drawingsSettingsFactory)
    {
        JSpinner spinner = drawingsSettingsFactory.createPriceSpinner(adapter.getPrice());
        // The spinner value is cast to Double, so the factory's spinner must use a Double-valued
        // model or this listener throws ClassCastException.
        spinner.addChangeListener(e -> adapter.setPrice((Double) spinner.getValue()));
        ChartSwingUtilities.applySizeTo(spinner, Size.M);
        return spinner;
    }

    private static JComponent createDateTimeComponent(DrawingPointPanelAdapter adapter,
                                               DrawingsSettingsFactory<JComponent> settingsFactory) {
        return new DrawingPointPanelDateTime(adapter, settingsFactory);
    }

    /**
     * Wraps the point's extended flag as a ToggleableModel, so the toggle reads and writes the
     * point directly.
     */
    private static JComponent createExtensionToggle(DrawingPoint point,
                                                    DrawingsSettingsFactory<JComponent> drawingsSettingsFactory) {
        return drawingsSettingsFactory.createToggleSetting(new ToggleableModel() {
            @Override
            public boolean isEnabled() {
                return point.isExtended();
            }

            @Override
            public void setEnabled(boolean enabled) {
                point.setExtended(enabled);
            }
        }).getView();
    }

    /**
     * Adds component in row with name
     */
    private void add(String prefix, String name, JComponent component) {
        // The tooltip is the prefix plus the lower-cased label. A prefix of "Start" and a label of
        // "Time" give "Start time".
        component.setToolTipText(prefix + ' ' + name.toLowerCase());
        add(new JLabel(name, SwingConstants.RIGHT));
        // Wraps the control in a row panel so the GridLayout cell does not stretch the control
        // itself.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(component);
        add(panel);
    }
}
