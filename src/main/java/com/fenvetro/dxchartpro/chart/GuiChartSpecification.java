package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.api.trading.integration.WaterMarkPaintStrategy;
import com.fenvetro.dxchartpro.chart.context.ChartContextMenuFactory;
import com.fenvetro.dxchartpro.chart.indicators.dialog.IndicatorSettingsUIFactory;
import com.fenvetro.dxchartpro.chart.palette.ChartPalette;
import com.fenvetro.dxchartpro.chart.palette.DefaultPrimaryChartPalette;
import com.fenvetro.dxchartpro.chart.palette.DefaultSecondaryChartPalette;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.statemodel.ChartStateModel;
import com.fenvetro.dxchartpro.ui.ChartControl;
import com.fenvetro.dxchartpro.ui.ChartPopup;
import com.fenvetro.dxchartpro.ui.Colors;
import com.fenvetro.dxchartpro.ui.SmartPopup;
import com.fenvetro.dxchartpro.ui.Tunable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.Collections;

import javax.annotation.Nullable;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Model controlling GUI creation of the chart.
 */
public interface GuiChartSpecification<T extends ChartControlsContainer> extends ChartSpecification {

    /**
     * Shared constants, so every implementation that keeps the defaults uses the same palette
     * instances.
     */
    ChartPalette DEFAULT_PRIMARY_PALETTE = new DefaultPrimaryChartPalette();
    ChartPalette DEFAULT_SECONDARY_PALETTE = new DefaultSecondaryChartPalette();

    /**
     * Creates the chart panel with all the controls and indicator panel.
     */
    JPanel createChartPanel(T controls, SubgraphsPanel subgraphsPanel);

    /**
     * Creates the auxiliary controls to be used to operate the chart.
     */
    T createControls(ChartControl<ChartInstrument> symbolControl, ChartConfiguration configuration, ChartStateModel stateModel);

    /**
     * Creates the settings popup.
     *
     * @param parent         the parent component
     * @param tunedObject    the tunable parameters object
     * @param title          the popup title
     * @param removeListener the action to be performed upon delete
     * @return the created popup
     */
    @Deprecated
    TuningPopup createSettingsPopup(JComponent parent, Object tunedObject, String title, ActionListener removeListener);

    /**
     * Falls back to the deprecated overload, passing the tunable's current model and remove
     * listener.
     */
    default TuningPopup createSettingsPopup(JComponent parent, Tunable<?, ?> tunable, String title) {
        return createSettingsPopup(parent, tunable.getModel(), title, tunable.getRemoveListener());
    }

    /**
     * @return factory to be used for the settings UI in the indicator settings popups.
     */
    IndicatorSettingsUIFactory getIndicatorSettingsUIFactory();

    /**
     * Creates the chart settings.
     */
    default ChartSettings createDefaultChartSettings() {
        ChartSettings chartSettings = new ChartSettings();

        // Chart colors are stored as ChartColor keyed by color type, not as resolved Color values.
        chartSettings.setBackgroundColor(ChartColor.valueOf(ColorType.CHART_BACKGROUND));
        chartSettings.setAxisBackgroundColor(ChartColor.valueOf(ColorType.AXIS_BACKGROUND));
        chartSettings.setPriceAxisForegroundColor(ChartColor.valueOf(ColorType.PRICE_AXIS_FOREGROUND));
        chartSettings.setTimeAxisForegroundColor(ChartColor.valueOf(ColorType.TIME_AXIS_FOREGROUND));
        chartSettings.setGridForegroundColor(ChartColor.valueOf(ColorType.GRID_FOREGROUND));
        chartSettings.setCrossForegroundColor(ChartColor.valueOf(ColorType.CROSS_FOREGROUND));
        // External and internal drawings start with the same palette color.
        chartSettings.setDefaultExternalDrawingsColor(ChartColor.valueOf(ColorType.PALETTE_0));
        chartSettings.setDefaultInternalDrawingsColor(ChartColor.valueOf(ColorType.PALETTE_0));
        chartSettings.setDefaultActiveDrawingsColor(ChartColor.valueOf(ColorType.ACTIVE_DRAWING));
        // Starts with an empty list, so no drawings are adjusted by default.
        chartSettings.setDrawingsToAdjust(Collections.emptyList());
        return chartSettings;
    }

    default InfoboxSettings createDefaultInfoboxSettings() {
        InfoboxSettings infoboxSettings = new InfoboxSettings();

        // Infobox colors are resolved to Color now, so later color scheme changes do not reach
        // them.
        infoboxSettings.setBgColor(Colors.getColor(ColorType.CHART_BACKGROUND));
        infoboxSettings.setMainTextColor(Colors.getColor(ColorType.GRID_FOREGROUND));
        infoboxSettings.setDisabledTextColor(Colors.getColor(ColorType.GRID_FOREGROUND));
        infoboxSettings.setSelectorTextColor(Colors.getColor(ColorType.GRID_FOREGROUND));
        // Link colors are fixed and do not follow the color scheme.
        infoboxSettings.setLinkTextColor(Color.CYAN);
        infoboxSettings.setLinkHoverTextColor(Color.YELLOW);
        infoboxSettings.setWidgetFont(new Font("Sans", Font.PLAIN, 10));
        infoboxSettings.setIconFont(new Font("Sans", Font.PLAIN, 10));
        infoboxSettings.setOpenIcon(">");
        infoboxSettings.setCloseIcon("<");

        return infoboxSettings;
    }

    /**
     * Creates and initializes the popup window to be used for all chart element setup.
     */
    default ChartPopup createPopup(Component source, boolean undecorated, String title, int padding) {
        // Each call makes a new non-resizable popup; padding and decoration come from the caller.
        SmartPopup popup = new SmartPopup(source);
        popup.setTitle(title);
        popup.setResizable(false);
        popup.setUndecorated(undecorated);
        popup.setPadding(padding);
        return popup;
    }

    /**
     * Returns the parent's bounds, which are in the coordinates of the parent's own container.
     */
    default Rectangle getInfoboxAvailableArea(Component parentComponent) {
        return parentComponent.getBounds();
    }

    /**
     * @return factories to be used in drawing popups.
     */
    DrawingsSettingsFactory<JComponent> getDrawingsSettingsFactory();

    /**
     * @return the default palette for all applications
     */
    default ChartPalette getPrimaryPalette() {
        return DEFAULT_PRIMARY_PALETTE;
    }

    default ChartPalette getSecondaryPalette() {
        return DEFAULT_SECONDARY_PALETTE;
    }

    /**
     * @return the color pane for using with bubble/spectrum indicators
     */
    default ChartPalette getSpectrumPalette() {
        // By default the spectrum palette is the primary palette.
        return getPrimaryPalette();
    }

    default ChartContextMenuFactory createChartContextMenuFactory() {
        // Null means no context menu factory is supplied; callers must handle null.
        return null;
    }

    @Nullable
    default WaterMarkPaintStrategy createWaterMarkPaintStrategy(ChartStateModel stateModel) {
        // Null means no watermark is painted.
        return null;
    }

}
