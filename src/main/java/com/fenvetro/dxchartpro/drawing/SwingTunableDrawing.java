/*
 * Base for drawings that have a two-tab settings pane. Subclasses supply the style and coordinates
 * panels, and createTuningPanel wraps each in a vertical box with a minimum-width strut, builds
 * the tabbed pane, snapshots the model state and registers a model listener. On every model event
 * the listener checks which groups changed against that snapshot and appends " *" to the title of
 * each affected tab. The snapshot and the pane reference are the state shared between the two; the
 * listener does nothing until createTuningPanel has run.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.Memento;
import com.fenvetro.dxchartpro.base.OriginatorHelper;
import com.fenvetro.dxchartpro.chart.ChartControlsMessageBundle;
import com.fenvetro.dxchartpro.chart.TunableModelListener;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.drawing.impl.CommonDrawingPainter;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.localization.L10N;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public abstract class SwingTunableDrawing<M extends DrawingModel, D extends CommonDrawingPainter<M, D>> extends SwingDrawing<M, D> implements TunableDrawing<M> {
    /**
     * These indices match the insertion order of the LinkedHashMap in createTuningPanel, where
     * style comes first.
     */
    private static final int STYLE_TAB_INDEX = 0;
    private static final int COORDINATES_TAB_INDEX = 1;

    private static final String SIGN_OF_CHANGES = " *";

    private static final int MIN_PANEL_WIDTH = 300;

    private Memento initialModelState;
    private JTabbedPane tabbedPane;

    /**
     * Once the pane is found hidden, its reference is dropped, and later events stop touching
     * titles until a new tuning panel is created.
     */
    private final TunableModelListener<DrawingEvent> modelListener = drawingEvent -> {
        if (tabbedPane != null && !tabbedPane.isVisible()) {
            tabbedPane = null;
        }

        if (initialModelState == null || tabbedPane == null)
            return;

        // Both titles are rebuilt from scratch on each event, so a star disappears if its groups
        // no longer differ from the snapshot. STYLE, TEXT and DRAWING_TYPE changes mark the style
        // tab; COORDINATES changes mark the coordinates tab.
        Set<String> changed = initialModelState.getChangedGroups();
        String styleTabNameSuffix = (changed.contains("STYLE") ||
            changed.contains("TEXT") || changed.contains(
            "DRAWING_TYPE"))
            ? SIGN_OF_CHANGES : "";
        tabbedPane.setTitleAt(STYLE_TAB_INDEX, L10N.getMessage(ChartControlsMessageBundle.STYLE_TAB) + styleTabNameSuffix);

        String coordinatesTabNameSuffix = changed.contains("COORDINATES") ?
            SIGN_OF_CHANGES : "";
        tabbedPane.setTitleAt(COORDINATES_TAB_INDEX, L10N.getMessage(ChartControlsMessageBundle.COORDINATES_TAB)
            + coordinatesTabNameSuffix);
    };

    protected SwingTunableDrawing(D delegate) {
        super(delegate);
    }

    @Override
    public final JComponent createTuningPanel(DrawingsSettingsFactory<JComponent> factory) {
        JPanel stylePanel = new JPanel();
        stylePanel.setLayout(new BoxLayout(stylePanel, BoxLayout.PAGE_AXIS));
        stylePanel.add(createStylePanel(factory));
        // A 300 px horizontal strut keeps each tab at least that wide, whatever the subclass panel
        // needs.
        stylePanel.add(Box.createHorizontalStrut(MIN_PANEL_WIDTH));

        JPanel coordinatesPanel = new JPanel();
        coordinatesPanel.setLayout(new BoxLayout(coordinatesPanel, BoxLayout.PAGE_AXIS));
        coordinatesPanel.add(createCoordinatesPanel(factory));
        coordinatesPanel.add(Box.createHorizontalStrut(MIN_PANEL_WIDTH));

        // A LinkedHashMap keeps insertion order, so the tabs come out style first, then
        // coordinates, as the index constants assume.
        Map<String, Component> pane = new LinkedHashMap<>();
        pane.put(L10N.getMessage(ChartControlsMessageBundle.STYLE_TAB), stylePanel);
        pane.put(L10N.getMessage(ChartControlsMessageBundle.COORDINATES_TAB), coordinatesPanel);

        tabbedPane = factory.createTabbedPane(pane);
        // The snapshot is taken before the listener is attached, so the baseline is the model as
        // it was when the panel opened.
        initialModelState = OriginatorHelper.getState(getModel());
        getModel().addModelListener(modelListener);

        return tabbedPane;
    }

    protected abstract Component createStylePanel(DrawingsSettingsFactory<JComponent> factory);
    protected abstract Component createCoordinatesPanel(DrawingsSettingsFactory<JComponent> factory);

}
