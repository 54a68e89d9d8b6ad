/*
 * Builds a horizontal row of labels, one for each visible plot of a study, each named after its
 * plot and colored from that plot's settings. The row is rebuilt from scratch at construction and
 * on each RECALCULATE event, until removeListeners detaches it.
 */
package com.fenvetro.dxchartpro.ui.databox.line;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.InfoboxSettings;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotAttribute;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.plot.PlotSettings;
import com.fenvetro.dxchartpro.ui.Colors;

import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PlotsElement extends JPanel implements ModelListener<IndicatorEvent> {

    private final StudyModel studyModel;
    private final InfoboxSettings infoboxSettings;

    public PlotsElement(StudyModel studyModel, InfoboxSettings infoboxSettings) {
        // No insets, with 6 px between labels.
        super(new MigLayout("insets 0", "[]6[]"));
        this.infoboxSettings = infoboxSettings;
        this.studyModel = studyModel;
        setOpaque(false);
        createLabels();
        studyModel.addModelListener(this);
    }

    private void createLabels() {
        // Clearing first keeps a rebuild from stacking new labels after the old ones.
        removeAll();
        ChartlessIndicatorSubscription subscription = studyModel.getIndicatorSubscription();
        Set<IndicatorPlotDescription> plots = subscription.getPlots();
        List<IndicatorPlotDescription> indicatorPlots = subscription.getIndicator().getPlots();
        // The order follows the indicator's own plot list. A plot is kept only if the
        // subscription's set contains it and it lacks the CONSTANT attribute. For example, plots
        // A, B and C, with B constant and C not subscribed, yield a single label for A.
        indicatorPlots.stream()
                .filter(pd -> plots.contains(pd) &&
                        !pd.getAttributes().contains(IndicatorPlotAttribute.CONSTANT))
                .map(this::createLabel)
                .forEach(this::add);
    }

    private JLabel createLabel(IndicatorPlotDescription pd) {
        JLabel label = new JLabel(pd.getName());
        PlotSettings ps = studyModel.getPlotsSettings().get(pd);
        label.setForeground(Colors.getColor(ps.getColor()));
        label.setFont(infoboxSettings.getWidgetFont());
        return label;
    }

    public void removeListeners() {
        studyModel.removeModelListener(this);
    }

    @Override
    public void onModelChange(IndicatorEvent event) {
        // REPAINT is ignored, so label colors change only when the labels are rebuilt.
        if (event == IndicatorEvent.RECALCULATE) {
            createLabels();
        }
    }
}
