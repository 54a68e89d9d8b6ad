package com.fenvetro.dxchartpro.ui;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane of the chart settings panels; the tabs scroll instead of wrapping.
 */
public class ChartTabbedPane extends JTabbedPane {

    public ChartTabbedPane() {
        // Tabs go at the top, and when many are open they stay in one scrolling row.
        super(TOP, SCROLL_TAB_LAYOUT);
    }
}
