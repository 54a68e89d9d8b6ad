/*
 * Builds the chart's top toolbar with CompressibleLayout. The symbol, price type, time frame,
 * chart type, crosshair and drawing controls are placed on the left with 5-pixel struts between
 * them, and the zoom component is placed on the right. A single constraints object is reused, and
 * its location is switched before the zoom control is added.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.ui.CompressibleComponent;
import com.fenvetro.dxchartpro.ui.CompressibleConstraints;
import com.fenvetro.dxchartpro.ui.CompressibleLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JPanel;

public class TradableToolbarPanel extends JPanel {

    public TradableToolbarPanel(DefaultChartControls chartControls) {
        super(new CompressibleLayout());

        CompressibleConstraints cc = new CompressibleConstraints();
        cc.location = CompressibleConstraints.Location.LEFT;
        add(chartControls.getSymbolControl(), cc);
        add(Box.createHorizontalStrut(5), cc);
        add(chartControls.getPriceTypeControl(), cc);
        add(Box.createHorizontalStrut(5), cc);
        add(chartControls.getTimeFrameControl(), cc);
        add(Box.createHorizontalStrut(5), cc);
        add(chartControls.getChartTypeControl(), cc);
        add(Box.createHorizontalStrut(5), cc);
        add(chartControls.getCrosshairControl(), cc);
        add(Box.createHorizontalStrut(5), cc);
        // The drawing control goes through wrap, which boxes it only if it is compressible.
        add(wrap(chartControls.getDrawingControl()), cc);

        cc.location = CompressibleConstraints.Location.RIGHT;
        add(chartControls.getZoomController().getComponent(), cc);

        // The preferred size is pinned to the minimum size measured after every control has been
        // added, so this call has to stay last.
        setPreferredSize(getMinimumSize());
    }

    private static Component wrap(Component component) {
        // Components that are not compressible are returned unchanged. A compressible one is
        // placed in a zero-gap FlowLayout panel, and its preferred size is pinned to its minimum.
        if (!(component instanceof CompressibleComponent))
            return component;
        Container result = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        result.add(component);
        component.setPreferredSize(component.getMinimumSize());
        return result;
    }
}
