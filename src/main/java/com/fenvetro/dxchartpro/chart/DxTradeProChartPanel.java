/*
 * Builds the chart's main panel as a single GridBag column holding, top to bottom, the north
 * toolbar, the subgraphs panel, the controls' scrollbar and the south toolbar. Only the subgraphs
 * row carries weight, so it absorbs all extra space when the panel is resized. Both toolbars fix
 * their preferred size to their minimum size once their children are added.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.ui.CompressibleConstraints;
import com.fenvetro.dxchartpro.ui.CompressibleLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The default panel that should accept the chart controls. Should be configured with the subgraph panel which contains
 * all chart indicators.
 */
public class DxTradeProChartPanel extends JPanel {

    public DxTradeProChartPanel(DefaultChartControls controls, Component subgraphsPanel) {
        super(new GridBagLayout());

        // adding toolbars
        GridBagConstraints c = new GridBagConstraints();
        // RELATIVE gridy with a fixed gridx of 0 places each add below the previous one, so the
        // order of the add calls is the vertical order of the rows.
        c.gridy = GridBagConstraints.RELATIVE;
        c.gridx = 0;
        c.fill = GridBagConstraints.BOTH;

        add(createNorthToolbar(controls), c);
        // The constraints object is reused for every add, so the weights are raised just for the
        // subgraphs panel and must be reset to 0 before the scrollbar and south toolbar are added.
        c.weighty = 1;
        c.weightx = 1;
        add(subgraphsPanel, c);
        c.weighty = 0;
        c.weightx = 0;
        add(controls.getScrollbar(), c);
        add(createSouthToolbar(controls), c);
    }

    /**
     * Groups time frame and zoom on the left edge and price type on the right edge, each side in
     * its own plain JPanel.
     */
    private static Component createSouthToolbar(DefaultChartControls controls) {
        Container toolbar = new JPanel(new BorderLayout());

        Container west = new JPanel();
        west.add(controls.getTimeFrameControl());
        west.add(controls.getZoomController().getComponent());

        Container east = new JPanel();
        east.add(controls.getPriceTypeControl());

        toolbar.add(west, BorderLayout.WEST);
        toolbar.add(east, BorderLayout.EAST);
        // Runs after the children are added, so the minimum size already accounts for them;
        // pinning the preferred size to it keeps the bar from asking for more height than it
        // needs.
        toolbar.setPreferredSize(toolbar.getMinimumSize());
        return toolbar;
    }

    /**
     * Protected so a subclass can supply a different top toolbar; the symbol control is optional,
     * and when it is null its trailing strut is skipped too.
     */
    protected Component createNorthToolbar(DefaultChartControls controls) {
        Container result = new JPanel(new CompressibleLayout());
        CompressibleConstraints cc = new CompressibleConstraints();
        JComponent symbolControl = controls.getSymbolControl();
        if (symbolControl != null) {
            result.add(symbolControl, cc);
            result.add(Box.createHorizontalStrut(5), cc);
        }
        result.add(controls.getIndicatorsControl(), cc);
        result.add(Box.createHorizontalStrut(5), cc);
        result.add(controls.getDrawingControl(), cc);
        // The constraints object is shared, so components added from here on are passed with the
        // RIGHT location, while the earlier ones were passed with the default location.
        cc.location = CompressibleConstraints.Location.RIGHT;
        result.add(controls.getCrosshairControl(), cc);
        result.add(Box.createHorizontalStrut(5), cc);
        result.add(controls.getChartTypeControl(), cc);
        // fixing toolbar size
        result.setPreferredSize(result.getMinimumSize());
        return result;
    }
}
