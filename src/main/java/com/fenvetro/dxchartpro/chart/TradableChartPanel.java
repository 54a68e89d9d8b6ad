/*
 * Lays out a chart window with BorderLayout: a TradableToolbarPanel built from the chart controls
 * at the top, the given subgraphs panel in the center, and a south strip for the controls'
 * scrollbar. Inside the south strip, the scrollbar panel fills the center, with an empty
 * left-flowing panel to the east and another to the west.
 */
package com.fenvetro.dxchartpro.chart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class TradableChartPanel extends JPanel {

    public TradableChartPanel(final DefaultChartControls chartControls, Component subgraphsPanel) {
        super();
        setLayout(new BorderLayout());
        Component toolbarPanel = new TradableToolbarPanel(chartControls);
        add(toolbarPanel, BorderLayout.NORTH);
        add(subgraphsPanel, BorderLayout.CENTER);

        final Container toolbar = new JPanel();
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final Container southPanel = new JPanel(new BorderLayout());
        southPanel.add(toolbar, BorderLayout.EAST);
        JPanel scrollbarPanel = new JPanel();
        scrollbarPanel.setLayout(new BoxLayout(scrollbarPanel, BoxLayout.Y_AXIS));
        // Glue above the scrollbar pushes it to the bottom when the strip is taller than the
        // scrollbar.
        scrollbarPanel.add(Box.createVerticalGlue());
        scrollbarPanel.add(chartControls.getScrollbar());
        southPanel.add(scrollbarPanel, BorderLayout.CENTER);
        add(southPanel, BorderLayout.SOUTH);

        Component westPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        southPanel.add(westPanel, BorderLayout.WEST);
    }
}
