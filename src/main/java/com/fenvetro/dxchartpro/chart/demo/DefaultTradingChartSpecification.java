/*
 * Specification for the demo trading chart: it supplies the trading panel, the trading controls,
 * the cursor label and the paint strategy. It also serves as the ChartTradingListener and answers
 * each trading request with a message dialog owned by the panel. The panel field is filled only by
 * createChartPanel, so a request that arrives earlier gets a dialog with no owner component.
 */
package com.fenvetro.dxchartpro.chart.demo;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingListener;
import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.api.trading.integration.OrderEntryBlank;
import com.fenvetro.dxchartpro.api.trading.modification.ChartGroupUpdateEvent;
import com.fenvetro.dxchartpro.api.trading.modification.ChartIfThenGroupUpdateEvent;
import com.fenvetro.dxchartpro.api.trading.modification.ChartOrderCancelEvent;
import com.fenvetro.dxchartpro.api.trading.modification.ChartPositionCancelEvent;
import com.fenvetro.dxchartpro.chart.ChartDrawingsSettingsFactory;
import com.fenvetro.dxchartpro.chart.DefaultChartControls;
import com.fenvetro.dxchartpro.chart.DxTradeProChartSpecification;
import com.fenvetro.dxchartpro.chart.SubgraphsPanel;
import com.fenvetro.dxchartpro.chart.TradingChartSpecification;
import com.fenvetro.dxchartpro.chart.mouse.CursorDrawingLabel;
import com.fenvetro.dxchartpro.chart.mouse.DefaultCursorDrawingLabel;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.impl.DefaultChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.statemodel.ChartStateModel;
import com.fenvetro.dxchartpro.ui.ChartControl;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Extension of DxTradeProChartSpecification with chart trading implementation
 * <p>
 * Creates a {@link TradingChartPanel} and {@link TradingDefaultChartControls} with the trading buttons.
 * <p>
 * Implements the {@link ChartTradingListener} interface and shows the trading requests in message dialogs.
 */
@Deprecated
public class DefaultTradingChartSpecification extends DxTradeProChartSpecification implements ChartTradingListener, TradingChartSpecification<DefaultChartControls> {

    /**
     * Set by createChartPanel and used as the owner of every dialog; only the last panel created
     * is kept.
     */
    private TradingChartPanel panel;

    @Override
    public JPanel createChartPanel(DefaultChartControls chartControls, SubgraphsPanel subgraphsPanel) {
        panel = new TradingChartPanel(chartControls, subgraphsPanel);
        return panel;
    }

    @Override
    public void openOrderEntryRequested(OrderEntryBlank entryBlank) {
        String message = String.format("Order entry creation requested%nParameters:%nOrder Side: %s%nOrder Type: %s%nPrice: %f",
            entryBlank.getOrderSide(), entryBlank.getOrderType(), entryBlank.getPrice());

        JOptionPane.showMessageDialog(this.panel, message, "Order Entry", JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public void editOrderEntryRequested(ChartGroupUpdateEvent update) {
        // The message always names the group type; only if-then updates add the master's toString
        // on a second line.
        StringBuilder sb = new StringBuilder();
        sb.append("Order Entry update requested for ").append(update.getGroupType());
        if (update instanceof ChartIfThenGroupUpdateEvent) {
            ChartIfThenGroupUpdateEvent event = (ChartIfThenGroupUpdateEvent) update;
            sb.append('\n').append(event.getMaster().toString());
        }
        // invokeLater lets the listener return at once while the dialog opens later on the Swing
        // event thread.
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this.panel, sb.toString(), "Order Entry", JOptionPane.INFORMATION_MESSAGE));
    }

    @Override
    public void cancelOrderRequested(ChartOrderCancelEvent event) {
        // The dialog text is the id of the cancelled order action.
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this.panel, event.getCanceledAction().getId(), "Cancel Order", JOptionPane.INFORMATION_MESSAGE));
    }

    @Override
    public void cancelPositionRequested(ChartPositionCancelEvent event) {
        // Shows the position code of the cancelled position.
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this.panel, event.getCanceledAction().getPositionCode(), "Cancel Position", JOptionPane.INFORMATION_MESSAGE));
    }

    /**
     * TradingChartPanel casts the controls to TradingDefaultChartControls, so this must keep
     * returning that type; this specification is passed in as the controls' specification.
     */
    @Override
    public DefaultChartControls createControls(ChartControl<ChartInstrument> symbolControl, ChartConfiguration chartConfiguration, ChartStateModel model) {
        return new TradingDefaultChartControls(symbolControl, this, model, chartConfiguration);
    }

    @Override
    public CursorDrawingLabel createTradingCursorLabel() {
        return new DefaultCursorDrawingLabel();
    }

    @Override
    public ChartTradingPaintStrategy createChartTradingPainter() {
        return new DefaultChartTradingPaintStrategy();
    }

    /**
     * One settings factory per specification, created together with the object.
     */
    private DrawingsSettingsFactory<JComponent> drawingsSettingsFactory = new ChartDrawingsSettingsFactory();

    public DrawingsSettingsFactory<JComponent> getDrawingsSettingsFactory() {
        return drawingsSettingsFactory;
    }

}
