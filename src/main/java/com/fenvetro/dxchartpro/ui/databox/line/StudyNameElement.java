/*
 * Owns a single label showing a study's description, styled with the info box font and link color
 * and switched to the hover color on request. Its text is set by init, and set again on every
 * model event through a listener registered in the constructor.
 */
package com.fenvetro.dxchartpro.ui.databox.line;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.InfoboxSettings;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;

import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class StudyNameElement {

    private final JLabel label = new JLabel();
    private final InfoboxSettings infoboxSettings;
    /**
     * Kept so that removeListener can unregister the exact lambda that was added.
     */
    private final ModelListener<IndicatorEvent> studyListener;

    public StudyNameElement(StudyModel studyModel, InfoboxSettings infoboxSettings) {
        this.infoboxSettings = infoboxSettings;
        label.setFont(infoboxSettings.getWidgetFont());
        label.setForeground(infoboxSettings.getLinkTextColor());
        label.setOpaque(false);
        // Re-reads the text on every model event of any type, until removeListener.
        studyListener = e -> init(studyModel);
        studyModel.addModelListener(studyListener);
    }

    /**
     * Must be given the same model that was passed to the constructor, or the listener stays
     * attached.
     */
    public void removeListener(StudyModel studyModel) {
        studyModel.removeModelListener(studyListener);
    }

    public JComponent getComponent() {
        return label;
    }

    public void setHover(boolean isHover) {
        if (isHover)
            label.setForeground(infoboxSettings.getLinkHoverTextColor());
        else
            label.setForeground(infoboxSettings.getLinkTextColor());
    }

    public void init(StudyModel studyModel) {
        ChartlessIndicatorSubscription subscription = studyModel.getIndicatorSubscription();
        // Five descriptions are built, each with one more of the subscription's leading flags
        // turned off than the one before.
        String[] strings = new String[5];
        strings[0] = subscription.toString(true, true, true, true, false);
        strings[1] = subscription.toString(true, true, true, false, false);
        strings[2] = subscription.toString(false, true, true, false, false);
        strings[3] = subscription.toString(false, true, false, false, false);
        strings[4] = subscription.toString(false, false, false, false, false);
        // distinct keeps encounter order, so findFirst returns the first array entry, and the
        // label shows it.
        Arrays.stream(strings).distinct().findFirst().ifPresent(label::setText);
    }
}
