/*
 * Lays out coordinate editors for a drawing in a GridBagLayout. Each builder call adds one pair of
 * rows: labels on top, editors beneath. The price, time and point builders wrap their model in a
 * DrawingPointPanelAdapter, so a single routine decides which columns to fill. Price editors are
 * bound both ways: user edits write into the model, and CHANGED events from the model push the
 * price back into the spinner. Rows appear in the order the builder methods are called.
 */
package com.fenvetro.dxchartpro.drawing.settings;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.ChartControlsMessageBundle;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.DrawingPointPanelDateTime;
import com.fenvetro.dxchartpro.drawing.PriceLevelModel;
import com.fenvetro.dxchartpro.drawing.TimeLevelModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.common.Size;
import com.fenvetro.dxchartpro.drawing.point.DrawingPointAdapter;
import com.fenvetro.dxchartpro.drawing.point.DrawingPointPanelAdapter;
import com.fenvetro.dxchartpro.drawing.point.DrawingPointPriceLevelAdapter;
import com.fenvetro.dxchartpro.drawing.point.DrawingPointTimeLevelAdapter;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.localization.L10N;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;

import static com.fenvetro.dxchartpro.drawing.TunableDrawingHelper.createDrawingModelChangeListener;
import static com.fenvetro.dxchartpro.swing.ChartSwingUtilities.applySizeTo;
import static java.awt.GridBagConstraints.NONE;
import static java.awt.GridBagConstraints.NORTHWEST;
import static java.awt.GridBagConstraints.REMAINDER;
import static java.util.Objects.requireNonNull;

public class ChartCoordinatesPanel extends JPanel implements DrawingCoordinatesPanel<SettingComponent<JComponent>> {

    /**
     * Point number that produces a plain label like {@code "Time"};
     * any other number is appended to the label, like {@code "Time 1"}.
     */
    private static final int EMPTY_POINT_NUM = 0;

    /**
     * Supplies the labels, price spinners and date/time parts, so the look of every editor comes
     * from one place.
     */
    protected final DrawingsSettingsFactory<JComponent> settingsFactory;

    /**
     * Counts the completed row pairs; only the first pair gets no top gap.
     */
    private int settingRowCount;

    /**
     * @param settingsFactory - settings factory for creating respective UI-objects
     */
    public ChartCoordinatesPanel(DrawingsSettingsFactory<JComponent> settingsFactory) {
        // GridBagLayout is required because addSettingsRow places every component with
        // GridBagConstraints.
        super(new GridBagLayout());
        this.settingsFactory = requireNonNull(settingsFactory);
    }

    @Override
    public Component view() {
        return this;
    }

    @Override
    public ChartCoordinatesPanel custom(SettingComponent<JComponent> setting, String title) {
        JComponent label = settingsFactory.createLabel(title);
        applySizeTo(label, Size.M);
        applySizeTo(setting.getView(), Size.M);
        addSettingsRow(label, setting.getView());
        return this;
    }

    @Override
    public ChartCoordinatesPanel price(PriceLevelModel model) {
        // A price level uses EMPTY_POINT_NUM, so its label has no number appended.
        addDrawingPointSetting(new DrawingPointPriceLevelAdapter(model), EMPTY_POINT_NUM);
        return this;
    }

    @Override
    public ChartCoordinatesPanel time(TimeLevelModel model) {
        addDrawingPointSetting(new DrawingPointTimeLevelAdapter(model), EMPTY_POINT_NUM);
        return this;
    }

    @Override
    public ChartCoordinatesPanel point(DrawingPoint model) {
        // Delegates with EMPTY_POINT_NUM, so the labels read without a number.
        point(model, EMPTY_POINT_NUM);
        return this;
    }

    @Override
    public ChartCoordinatesPanel point(DrawingPoint model, int pointNum) {
        addDrawingPointSetting(new DrawingPointAdapter(model), pointNum);
        return this;
    }

    /**
     * A point with both coordinates gets price in column 0 and date/time in column 1. A point with
     * one coordinate gets only that editor in column 0. An adapter reporting neither adds nothing,
     * and the row count stays the same.
     */
    private void addDrawingPointSetting(DrawingPointPanelAdapter point, int pointNum) {
        if (point.hasPrice() && point.hasDateTime()) {
            addSettingsRow(
                createPriceLabel(pointNum),
                createPriceSpinner(point),
                createDateTimeLabel(pointNum),
                createDateTimeComponent(point, settingsFactory)
            );
        } else if (point.hasPrice()) {
            addSettingsRow(
                createPriceLabel(pointNum),
                createPriceSpinner(point),
                null,
                null
            );
        } else if (point.hasDateTime()) {
            // The date/time editor takes column 0 here, so a time-only level lines up under a
            // price field placed by an earlier call.
            addSettingsRow(
                createDateTimeLabel(pointNum),
                createDateTimeComponent(point, settingsFactory),
                null,
                null
            );
        }
    }

    /**
     * Fills only the first column pair; the second column gets placeholder struts.
     */
    private void addSettingsRow(Component label1, Component setting1) {
        addSettingsRow(label1, setting1, null, null);
    }

    /**
     * gridy stays RELATIVE, so each component goes to the first free row of its columns. The label
     * row fills columns 0 and 1, and the trailing glue closes that row. The editors, added next at
     * gridx 0, then drop to the row beneath.
     */
    private void addSettingsRow(Component label1, Component setting1, Component label2, Component setting2) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = NORTHWEST;
        gbc.fill = NONE;
        gbc.gridx = 0;
        // An 8-pixel gap separates this pair from the one above, except for the very first pair.
        gbc.insets.top = isFirstRow() ? 0 : 8;
        gbc.insets.left = 0;
        gbc.insets.bottom = 0;
        gbc.insets.right = 10;
        // A missing label becomes a 1-pixel strut, so the cell still exists and the column count
        // stays at two plus the glue.
        add(label1 == null ? Box.createHorizontalStrut(1) : label1, gbc);
        gbc.gridx++;
        gbc.insets.right = 0;
        add(label2 == null ? Box.createHorizontalStrut(1) : label2, gbc);
        gbc.gridx++;
        gbc.insets.right = 0;
        // Closes the label row; after it, gridx 0 starts the editor row.
        addLastEmptyColumn(gbc);
        // switch to setting row
        gbc.gridx = 0;
        gbc.insets.right = 10;
        gbc.insets.top = 0;
        // A missing editor is padded to Size.S width, so column 1 keeps a steady width even when
        // it is empty.
        add(setting1 == null ? Box.createHorizontalStrut(Size.S.getWidth()) : setting1, gbc);
        gbc.gridx++;
        gbc.insets.right = 0;
        add(setting2 == null ? Box.createHorizontalStrut(Size.S.getWidth()) : setting2, gbc);
        gbc.gridx++;
        gbc.insets.right = 0;
        addLastEmptyColumn(gbc);
        // Incremented only after both rows are added, so isFirstRow is still true while the first
        // pair is being built.
        settingRowCount++;
    }

    /**
     * Adds glue with weight 1 spanning the rest of the row. The glue takes all extra horizontal
     * space, which keeps the real columns at their preferred widths and flush left.
     */
    private void addLastEmptyColumn(GridBagConstraints gbc) {
        gbc.weightx = 1;
        gbc.gridwidth = REMAINDER;
        add(Box.createHorizontalGlue(), gbc);
        // Resets the weight and span, because the same constraints object is reused for the next
        // cells.
        gbc.weightx = 0;
        gbc.gridwidth = 1;
    }

    private boolean isFirstRow() {
        return settingRowCount == 0;
    }

    private Component createPriceLabel(int pointNum) {
        String text = L10N.getMessage(ChartControlsMessageBundle.COORDINATES_PRICE);
        // With pointNum 2 the text becomes the localized price message followed by " 2"; with 0 it
        // is the message alone.
        if (EMPTY_POINT_NUM != pointNum) {
            text += " " + pointNum;
        }
        JComponent label = settingsFactory.createLabel(text);
        applySizeTo(label, Size.M);
        // The FlowLayout wrapper has zero gaps, so the label keeps its preferred size instead of
        // being stretched by the grid cell.
        Container labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        labelPanel.add(label);
        return labelPanel;
    }

    private Component createDateTimeLabel(int pointNum) {
        String dateText = L10N.getMessage(ChartControlsMessageBundle.COORDINATES_DATE);
        if (EMPTY_POINT_NUM != pointNum) {
            dateText += " " + pointNum;
        }
        String timeText = L10N.getMessage(ChartControlsMessageBundle.COORDINATES_TIME);
        if (EMPTY_POINT_NUM != pointNum) {
            timeText += " " + pointNum;
        }
        Component dateLabel = settingsFactory.createLabel(dateText);
        applySizeTo(dateLabel, Size.M);
        Component timeLabel = settingsFactory.createLabel(timeText);
        applySizeTo(timeLabel, Size.M);
        // Date and time labels sit side by side with a 10-pixel gap, above the matching parts of
        // the date/time editor.
        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        labelPanel.add(dateLabel);
        labelPanel.add(Box.createHorizontalStrut(10));
        labelPanel.add(timeLabel);
        return labelPanel;
    }

    /**
     * Binds the spinner and the model both ways. Edits go through setPrice, and model changes come
     * back through the listener created below.
     */
    private Component createPriceSpinner(DrawingPointPanelAdapter point) {
        JSpinner priceSpinner = settingsFactory.createPriceSpinner(point.getPrice());
        // The cast requires the factory's spinner to hold Double values.
        priceSpinner.addChangeListener((ChangeEvent e) -> point.setPrice((Double) priceSpinner.getValue()));
        // The listener is attached to getModel(), which for a full point is the DrawingPoint
        // itself and for a level is the level model.
        point.getModel().addModelListener(createModelListener(point, priceSpinner));
        return priceSpinner;
    }

    private static ModelListener<DrawingEvent> createModelListener(final DrawingPointPanelAdapter point, final JSpinner priceSpinner) {
        // Runs only on CHANGED events and re-reads the price from the adapter, not from the event.
        return createDrawingModelChangeListener(() -> priceSpinner.setValue(point.getPrice()));
    }

    /**
     * The date/time editor gets the adapter itself, so it reads and writes time through the same
     * interface.
     */
    private static Component createDateTimeComponent(DrawingPointPanelAdapter point,
            DrawingsSettingsFactory<JComponent> settingsFactory) {
        return new DrawingPointPanelDateTime(point, settingsFactory);
    }
}
