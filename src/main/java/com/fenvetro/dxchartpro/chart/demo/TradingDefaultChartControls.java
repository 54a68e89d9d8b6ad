/*
 * Chart controls with seven extra buttons that act only on the chart state model. Limit and Stop
 * write the order type property, and the other five raise one ChartTradingControlsEvent action
 * each for whatever handles actions on the model. TradingChartPanel fetches the buttons through
 * the getters to place them.
 */
package com.fenvetro.dxchartpro.chart.demo;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrderType;
import com.fenvetro.dxchartpro.chart.ChartControlsContainer;
import com.fenvetro.dxchartpro.chart.DefaultChartControls;
import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.statemodel.ChartStateModel;
import com.fenvetro.dxchartpro.statemodel.TradingChartStateKeys;
import com.fenvetro.dxchartpro.ui.ChartControl;

import javax.swing.JButton;

@Deprecated
public class TradingDefaultChartControls extends DefaultChartControls {
    private final JButton limitButton;
    private final JButton stopButton;
    private final JButton add;
    private final JButton remove;
    private final JButton edit;
    private final JButton reset;
    private final JButton closeAll;

    /**
     * The buttons are created after the superclass constructor returns, so they do not exist while
     * it runs.
     */
    public TradingDefaultChartControls(ChartControl<ChartInstrument> symbolControl, GuiChartSpecification<? extends ChartControlsContainer> chartSpecification, ChartStateModel model, ChartConfiguration chartConfiguration) {
        super(symbolControl, chartSpecification, model, chartConfiguration);
        this.limitButton = new JButton("Limit");
        this.stopButton = new JButton("Stop");
        this.add = new JButton("Add");
        this.remove = new JButton("Remove");
        this.edit = new JButton("Edit");
        this.reset = new JButton("Reset");
        this.closeAll = new JButton("CloseALl");
        // Stores the chosen order type under ORDER_TYPE_KEY; the buttons keep no selected state of
        // their own.
        this.limitButton.addActionListener(e -> model.setProperty(TradingChartStateKeys.ORDER_TYPE_KEY, ChartOrderType.LIMIT));
        this.stopButton.addActionListener(e -> model.setProperty(TradingChartStateKeys.ORDER_TYPE_KEY, ChartOrderType.STOP));
        // Only raises the action on the model; what adding, removing, editing, resetting or
        // closing does depends on the handler of these actions.
        this.add.addActionListener(e -> model.raiseAction(ChartTradingControlsEvent.ADD_EXTERNAL_DRAWING));
        this.remove.addActionListener(e -> model.raiseAction(ChartTradingControlsEvent.REMOVE_EXTERNAL_DRAWING));
        this.edit.addActionListener(e -> model.raiseAction(ChartTradingControlsEvent.EDIT_EXTERNAL_DRAWING));
        this.reset.addActionListener(e -> model.raiseAction(ChartTradingControlsEvent.RESET_EXTERNAL_DRAWINGS));
        this.closeAll.addActionListener(e -> model.raiseAction(ChartTradingControlsEvent.CLOSE_ALL));
    }

    public JButton getLimitButton() {
        return limitButton;
    }

    public JButton getStopButton() {
        return stopButton;
    }

    public JButton getAdd() {
        return add;
    }

    public JButton getRemove() {
        return remove;
    }

    public JButton getEdit() {
        return edit;
    }

    public JButton getReset() {
        return reset;
    }

    public JButton getCloseAll() {
        return closeAll;
    }
}
