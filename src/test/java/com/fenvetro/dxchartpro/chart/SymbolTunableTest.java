/*
 * Checks the chart type tunable made the way DefaultChartControls makes it. A CandleSettings with
 * wicks hidden is wrapped in a SymbolModel and handed to ChartElementFactory.createTunable
 * together with a stub controls container, and a listener records the settings' events. Opening
 * the tuning panel fixes the state that Revert returns to; Reset returns to the settings of a new
 * chart.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.base.ChangeControlsObserver;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.ChartElementFactory;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ohlc.CandleStyle;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.indicator.symbol.settings.CandleSettings;
import com.fenvetro.dxchartpro.ui.ChartZoomControl;
import com.fenvetro.dxchartpro.ui.SymbolTunable;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The chart type settings popup (DxTradeProTuningPopup offers Reset and Revert to a Restorable): Revert goes back to the settings as they were when it opened, Reset
 * to those of a new chart.
 */
public class SymbolTunableTest {

    /**
     * A controls container that supplies only an empty settings panel; its other getters return
     * null and destroy does nothing, which is all that building the tuning panel here needs.
     */
    private final ChartControlsContainer fullKit = new ChartControlsContainer() {
        @Override
        public JComponent getIndicatorsControl() {
            return null;
        }

        @Override
        public ChartZoomControl getZoomController() {
            return null;
        }

        @Override
        public Container createChartControlsSettingPanel(ChartSettings settings, ChangeControlsObserver observer) {
            return new JPanel();
        }

        @Override
        public JScrollBar getScrollbar() {
            return null;
        }

        @Override
        public void destroy() {
        }
    };

    @Test
    public void revertRestoresTheOpeningStateAndResetTheDefaults() {
        CandleSettings settings = new CandleSettings(new CandleStyle());
        // Captured before any change, so it holds the default fill of a fresh CandleStyle's
        // settings.
        ChartColor defaultFill = settings.getUptickFillColor();
        // Changed before the tunable exists: Revert must keep the wicks hidden, while Reset must
        // show them again.
        settings.setShowWicks(false);
        // as DefaultChartControls makes the chart type tunables
        SymbolTunable<?> tunable = ChartElementFactory.createTunable(new SymbolModel<>(settings),
            new DxTradeProChartSpecification(), new DefaultTuningControlsFactory(), new ChartSettings(), fullKit);
        List<IndicatorEvent> events = new ArrayList<>();
        settings.addModelListener(events::add);

        tunable.getTuningPanel(); // the popup opens
        settings.setUptickFillColor(ChartColor.valueOf(0, 0, 255));
        // Changing the settings object directly, not through the panel, already counts as a
        // change.
        assertTrue(tunable.isModelChanged());

        tunable.restoreInitialModel();
        assertEquals(defaultFill, settings.getUptickFillColor());
        assertFalse(settings.isShowWicks());
        assertFalse(tunable.isModelChanged());
        // the chart listens for a known event
        assertEquals(IndicatorEvent.RECALCULATE, events.get(events.size() - 1));

        tunable.resetModelToDefaults();
        // The defaults bring the wicks back, which shows that Reset goes past the opening state to
        // a new chart's settings.
        assertTrue(settings.isShowWicks());
    }
}
