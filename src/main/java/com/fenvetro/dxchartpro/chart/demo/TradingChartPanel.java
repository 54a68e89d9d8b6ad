/*
 * Chart panel that adds the seven demo trading buttons to the toolbar built by the superclass. It
 * relies on that toolbar being a JPanel and on the controls being TradingDefaultChartControls, as
 * created by DefaultTradingChartSpecification; other types fail the casts with ClassCastException.
 */
package com.fenvetro.dxchartpro.chart.demo;

import com.fenvetro.dxchartpro.chart.DefaultChartControls;
import com.fenvetro.dxchartpro.chart.DxTradeProChartPanel;

import java.awt.Component;

import javax.swing.JPanel;

public class TradingChartPanel extends DxTradeProChartPanel {


    public TradingChartPanel(DefaultChartControls chartControls, Component subgraphsPanel) {
        super(chartControls, subgraphsPanel);
    }

    @Override
    protected Component createNorthToolbar(DefaultChartControls chartControls) {
        JPanel panel = (JPanel) super.createNorthToolbar(chartControls);
        TradingDefaultChartControls tradingControls = (TradingDefaultChartControls) chartControls;
        // The buttons go after the existing toolbar components, in the order written here.
        panel.add(tradingControls.getLimitButton());
        panel.add(tradingControls.getStopButton());
        panel.add(tradingControls.getAdd());
        panel.add(tradingControls.getEdit());
        panel.add(tradingControls.getRemove());
        panel.add(tradingControls.getReset());
        panel.add(tradingControls.getCloseAll());
        return panel;
    }
}
