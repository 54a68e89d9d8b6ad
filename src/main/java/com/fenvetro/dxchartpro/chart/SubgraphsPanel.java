/*
 * Chart center area that uses a CardLayout to switch between cards keyed by ChartPanelState names.
 * The NOTHING card shows an optional background icon, the WAITING_FOR_DATA card shows a label
 * whose font grows with the panel, and the CHART card shows the chart. The CHART card exists only
 * after createSubgraphsAndAxes runs, and it stacks the subgraph views above a shared time axis.
 * setSubgraphs rebuilds the split-pane nesting inside a single-cell grid and can be called again.
 * The panel repaints on crosshair cursor events, and it listens to the cursor data only while the
 * crosshair mode is not NO.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.HostSpecification;
import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.event.ConfigurationEvent;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.model.CrosshairMode;
import com.fenvetro.dxchartpro.model.CursorData;
import com.fenvetro.dxchartpro.subgraph.AxisModel;
import com.fenvetro.dxchartpro.subgraph.Subgraph;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;
import com.fenvetro.dxchartpro.subgraph.SwingTimeAxis;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisMarksGenerator;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeMarkType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class SubgraphsPanel extends JPanel {
    private final CardLayout layout = new CardLayout();
    private final Container subgraphsPanel = new JPanel(new GridLayout(1, 1));
    private final SwingTimeAxis timeAxis;
    private List<Subgraph> subgraphs = new ArrayList<>(5);
    /**
     * Repaints only for CROSSHAIR events; applyChosshairMode adds and removes this listener.
     */
    private final ModelListener<CursorData.CursorEvent> mouseEventListener = event -> {
        if (event == CursorData.CursorEvent.CROSSHAIR) {
            repaint();
        }
    };

    public SubgraphsPanel(final ChartModel<?, ?> model) {
        setLayout(layout);

        // Nothing state
        model.getData().getCursorData().addModelListener(mouseEventListener);
        JLabel nothing = new JLabel();
        nothing.setHorizontalAlignment(SwingConstants.CENTER);
        // The icon comes from the UIManager defaults; when none is registered, the label stays
        // empty.
        Icon background = UIManager.getIcon("DxChartPro..backgroundIcon");
        if (background != null) {
            nothing.setIcon(background);
        }
        add(nothing, ChartPanelState.NOTHING.name());

        final Container noData = new JPanel();
        final JLabel label = new JLabel(L10N.getMessage(ChartControlsMessageBundle.WAITING_FOR_DATA));
        // Whenever the noData card is resized, its label is rescaled so the message takes up about
        // half of the card's width or height, whichever limit is reached first.
        noData.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                Font font = label.getFont();
                String text = label.getText();
                int width = noData.getWidth();
                int height = noData.getHeight();
                float newFontSize = calculateCorrectFontSize(label, text, width, height);
                label.setFont(font.deriveFont(newFontSize));
            }
        });
        noData.add(label);
        add(noData, ChartPanelState.WAITING_FOR_DATA.name());

        timeAxis = createTimeAxis(model);
        // The time axis listens to chart data changes directly.
        model.getData().addModelListener(timeAxis);

        // Runs once here and again on every CROSSHAIR_MODE configuration event.
        applyChosshairMode(model);
        model.getConfiguration().addModelListener(event -> {
            if (event.getType() == ConfigurationEvent.Type.CROSSHAIR_MODE)
                applyChosshairMode(model);
        });
    }

    /**
     * Calculates correct font size for text corresponds width and height.
     * Note that newSize >= 1.
     *
     * @param component - component with old font size
     * @param text - text that we want fit into dimension
     * @param width - required width of text
     * @param height - required height of text
     * @return new size of font
     */
    public static float calculateCorrectFontSize(Component component, String text, int width, int height) {
        Font font = component.getFont();
        FontMetrics fontMetrics = component.getFontMetrics(font);
        int fontSize = font.getSize();
        int stringWidth = fontMetrics.stringWidth(text);
        int fontHeight = fontMetrics.getHeight();
        // The math is done in ints before widening to float, so fractions are truncated. Example:
        // size 12, height 100, fontHeight 15 gives 12*100/30 = 40; width 400, stringWidth 120
        // gives 12*400/240 = 20; the result is 20. An empty text has stringWidth 0 and throws
        // ArithmeticException.
        float newFontSize = Math.min(fontSize * height / (2 * fontHeight), fontSize * width / (2 * stringWidth));
        // Clamps the result so a zero-size or tiny panel still gives a 1pt font.
        newFontSize = Math.max(1, newFontSize);
        return newFontSize;
    }

    private void applyChosshairMode(ChartModel<?, ?> model) {
        CursorData<?> mouseData = model.getData().getCursorData();
        // The listener is removed first so that applying the mode again never registers it twice.
        mouseData.removeModelListener(mouseEventListener);
        if (model.getConfiguration().getCrosshairMode() != CrosshairMode.NO)
            mouseData.addModelListener(mouseEventListener);
    }

    protected void showInCenter(ChartPanelState centerState) {
        // CardLayout ignores a name that has no card, so CHART shows nothing until
        // createSubgraphsAndAxes has added it.
        layout.show(this, centerState.name());
    }

    public void createSubgraphsAndAxes(Iterable<SwingSubgraphController<?>> subgraphs) {
        setSubgraphs(subgraphs);

        final Container subgraphsAndAxis = new JPanel(new BorderLayout());
        subgraphsAndAxis.add(subgraphsPanel, BorderLayout.CENTER);
        // One time axis sits under all the subgraphs and is shared by them.
        subgraphsAndAxis.add(timeAxis, BorderLayout.SOUTH);
        add(subgraphsAndAxis, ChartPanelState.CHART.name());
    }

    // Nests the subgraphs into vertical split panes, bottom-up, weighting each split by subgraph heights
    // while they are all positive, otherwise evenly.
    private static Component createSubgraphsComponent(List<Subgraph> subgraphs) {
        if (subgraphs.isEmpty())
            return new JPanel();

        // The nesting is built bottom-up: the last subgraph starts as the innermost component, and
        // accumulatedHeight holds the total height of everything below the current split.
        Subgraph last = subgraphs.get(subgraphs.size() - 1);
        double accumulatedHeight = last.getSubgraphHeight();
        Component component = last;
        double nextHeight;
        double weight;
        boolean useHeight = true;
        for (int i = subgraphs.size() - 2; i >= 0; i--) {
            Subgraph next = subgraphs.get(i);
            nextHeight = next.getSubgraphHeight();
            if (useHeight && nextHeight > 0 && accumulatedHeight > 0) {
                // The top subgraph's share of the combined height is next/(next+acc). Example with
                // heights 2,1,1: the lower split gets 1-1/2 = 0.5, then the upper split gets 1-2/4
                // = 0.5, so the first subgraph receives half of any extra space.
                weight = 1 - accumulatedHeight / (nextHeight + accumulatedHeight);
                accumulatedHeight += nextHeight;
            } else {
                // Once a height is zero or negative, every split above it uses even weights. For
                // example, with 4 subgraphs the top split holds all 4, so its top component gets
                // 1/4.
                useHeight = false;
                weight = 1. / (subgraphs.size() - i);
            }
            JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            pane.setResizeWeight(weight);
            // The earlier subgraph goes on top and the nest built so far goes below, so list order
            // is top-to-bottom on screen.
            pane.setTopComponent(next);
            pane.setBottomComponent(component);
            component = pane;
        }
        return component;
    }

    private SwingTimeAxis createTimeAxis(final ChartModel<?, ?> model) {
        // The parts of the time axis are taken from the globally registered host specification.
        final HostSpecification specification = HostSpecificationReference.getSpecification();
        final TimeAxisMarksGenerator marksGenerator = new TimeAxisMarksGenerator(
            specification.getLocaleProvider(),
            specification.getSystemTimeProvider(),
            specification.createStringDimensions(this),
            model,
            specification.getDateTimePatterProvider()
        );
        final TimeAxisConverter converter = new TimeAxisConverter(model);
        final AxisModel<TimeMarkType, TimeAxisConverter, TimeAxisMarksGenerator> timeAxisModel =
                new AxisModel<>(marksGenerator);
        return new SwingTimeAxis(model, timeAxisModel, converter);
    }

    public void setSubgraphs(Iterable<SwingSubgraphController<?>> controllers) {
        // Both the views and the list are cleared before rebuilding. The list object is the same
        // one getSubgraphs hands out, so callers see the new contents.
        subgraphsPanel.removeAll();
        subgraphs.clear();
        for (SwingSubgraphController<?> controller : controllers) {
            subgraphs.add(controller.getView());
        }
        subgraphsPanel.add(createSubgraphsComponent(subgraphs));
        // Revalidation is needed because the child was replaced after layout.
        subgraphsPanel.revalidate();
    }

    public SwingTimeAxis getTimeAxis() {
        return timeAxis;
    }

    public List<Subgraph> getSubgraphs() {
        return subgraphs;
    }
}
