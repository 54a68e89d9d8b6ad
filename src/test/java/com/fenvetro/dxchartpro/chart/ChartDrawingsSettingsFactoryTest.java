/*
 * Drives a trend line's settings panel without a screen. A trend line with two points gets a
 * DrawingTunable and a DrawingTunablePanel over the same drawing and ChartDrawingsSettingsFactory.
 * The panel's Swing controls are found by walking its component tree, and edits made through them
 * are checked on the model and on the style tab's title. restoreInitialModel is then checked to
 * undo the edits on the model, the controls and the title alike.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.drawing.DrawingMarkerStyle;
import com.fenvetro.dxchartpro.drawing.DrawingTunable;
import com.fenvetro.dxchartpro.drawing.DrawingTunablePanel;
import com.fenvetro.dxchartpro.drawing.SwingTrendLine;
import com.fenvetro.dxchartpro.drawing.TrendLineModel;
import com.fenvetro.dxchartpro.drawing.impl.DefaultDrawingMarkerPainter;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChartDrawingsSettingsFactoryTest {

    /**
     * The trend line's tuning panel edits the model, marks the style tab as changed, and Revert
     * brings back the model, the controls and the tab title.
     */
    @Test
    public void tuningPanelEditsModelAndRevertRestoresIt() {
        ChartDrawingsSettingsFactory factory = new ChartDrawingsSettingsFactory();
        // Gives the factory a chart state model to observe; the test ends with
        // factory.unsubscribe() to detach it again.
        factory.setChartEventObservable(new ChartStateModelImpl(null));
        TrendLineModel model = new TrendLineModel();
        SwingTrendLine drawing = new SwingTrendLine(model, new DefaultDrawingMarkerPainter());
        // Point 0 is at price 120 and point 1 at 180; the test edits point 0 and expects 120 back
        // after Revert.
        drawing.setPoint(0, 1_700_000_000_000L, 120);
        drawing.setPoint(1, 1_700_000_600_000L, 180);
        // The values restoreInitialModel brings back below are those the model has at this point:
        // width 1, no marker and price 120.
        DrawingTunable<TrendLineModel> tunable = new DrawingTunable<>(null, drawing, factory, null, null);
        DrawingTunablePanel<TrendLineModel> view = new DrawingTunablePanel<>(drawing, factory);
        view.fillPanel(null);
        JTabbedPane tabs = find(view, JTabbedPane.class).get(0);
        // Tab 0 holds the style controls and tab 1 the point controls; the first spinner found in
        // each is taken as the line width and the first point's price.
        JSpinner width = find((Container) tabs.getComponentAt(0), JSpinner.class).get(0);
        // Only an exact JCheckBox counts, so other buttons and checkbox subclasses on the tab are
        // skipped; the first match is the arrow marker toggle.
        AbstractButton arrow = find((Container) tabs.getComponentAt(0), AbstractButton.class).stream()
            .filter(b -> b.getClass() == javax.swing.JCheckBox.class).findFirst().get();
        JSpinner price = find((Container) tabs.getComponentAt(1), JSpinner.class).get(0);
        String styleTitle = tabs.getTitleAt(0);

        width.setValue(4);
        arrow.doClick();
        price.setValue(150.0);
        assertEquals(4, model.getLineStyle().getWidth());
        assertEquals(DrawingMarkerStyle.SOLID_ARROW, model.getFirstPoint().getMarkerStyle());
        assertEquals(150, model.getFirstPoint().getPrice(), 0);
        assertEquals(styleTitle + " *", tabs.getTitleAt(0));
        assertTrue(tunable.isModelChanged());

        tunable.restoreInitialModel();
        assertEquals(1, model.getLineStyle().getWidth());
        assertEquals(DrawingMarkerStyle.NO, model.getFirstPoint().getMarkerStyle());
        assertEquals(120, model.getFirstPoint().getPrice(), 0);
        // Revert also pushes the restored values back into the open controls, so the spinners and
        // the checkbox show them again.
        assertEquals(1, width.getValue());
        assertFalse(arrow.isSelected());
        assertEquals(120.0, price.getValue());
        assertEquals(styleTitle, tabs.getTitleAt(0));
        assertFalse(tunable.isModelChanged());
        factory.unsubscribe();
    }

    /**
     * Collects matches depth-first, each parent before its children, so get(0) is the first match
     * in that order; an empty list means there are none.
     */
    private static <T> List<T> find(Container root, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                result.add(type.cast(c));
            }
            if (c instanceof Container) {
                result.addAll(find((Container) c, type));
            }
        }
        return result;
    }
}
