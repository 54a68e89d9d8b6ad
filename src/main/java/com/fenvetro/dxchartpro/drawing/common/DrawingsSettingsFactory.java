/*
 * Declares the factory that builds the parts of a drawing settings popup: toggle and background
 * settings, line style panels, point coordinate editors, tabs, date, time and price inputs, color
 * buttons and labels. The type parameter T is the component type returned for most panels and
 * settings. The coordinates panel and the Swing spinners and tabbed pane are fixed to Swing types
 * whatever T is.
 */
package com.fenvetro.dxchartpro.drawing.common;

import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.drawing.Colorable;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.HighlighterModel;
import com.fenvetro.dxchartpro.drawing.LineStyle;
import com.fenvetro.dxchartpro.drawing.SegmentModel;
import com.fenvetro.dxchartpro.drawing.ToggleableModel;
import com.fenvetro.dxchartpro.drawing.settings.DrawingCoordinatesPanel;
import com.fenvetro.dxchartpro.drawing.settings.SettingComponent;
import com.fenvetro.dxchartpro.drawing.settings.SettingDateComponent;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;

/**
 * Interface with methods to create base {@link Component components} for {@link Drawing drawings} settings popup.
 *
 */
public interface DrawingsSettingsFactory<T> {
    AbstractButton createToggleableButton();
    SettingComponent<T> createToggleSetting(ToggleableModel model);
    SettingComponent<T> createBackgroundSetting(HighlighterModel model);
    SettingComponent<T> createCustomSetting(T t);

    DrawingCoordinatesPanel<SettingComponent<JComponent>> createDrawingCoordinatesPanel();

    T createLineStyleSettingsPanel(LineStyle model, Colorable color);
    /**
     * The minLevel and maxLevel arguments bound the levels the segment list may hold.
     */
    T createSegmentsLineStyleSettingsPanel(
            String label, LineStyle lineStyleModel,
            List<SegmentModel> segments, Colorable colorModel,
            double minLevel, double maxLevel);
    /**
     * The second point and isSecondaryPoint let one panel edit a pair of points, and showColor
     * controls whether a color choice appears.
     */
    T createDrawingPointSettingsPanel(
            DrawingPoint model, DrawingPoint secondModel,
            boolean isSecondaryPoint, boolean showColor);

    JTabbedPane createTabbedPane(Map<String, Component> tabsMap);

    /**
     * Each input starts from the given value, with date and time as epoch milliseconds.
     */
    SettingDateComponent<T> createDateComponent(long date);
    JSpinner createTimeSpinner(long time);
    JSpinner createPriceSpinner(double price);

    T createColorButton(Colorable model);
    T createLabel(String text);

    /**
     * Two palettes are exposed, one primary and one spectrum, for color pickers to offer.
     */
    ChartPalette getPrimaryPalette();
    ChartPalette getSpectrumPalette();
}
