package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Drawing that can give a settings panel and an icon.
 */
public interface TunableDrawing<M extends DrawingModel> extends ActivatableDrawing<M> {
    /**
     * Should return tuning panel view to be used for tuning this drawing
     * @param factory {@link DrawingsSettingsFactory}
     * @return tuning panel view
     */
    JComponent createTuningPanel(DrawingsSettingsFactory<JComponent> factory);

    /**
     * Should return panel for initializing
     * @return null if there are nothing to initialize or panel for initializing
     */
    default JComponent createInitializePanel() {
        // By default no initialization panel is offered.
        return null;
    }

    /**
     * Gets an icon for the drawing
     * @return icon for drawing
     */
    Icon getIcon();
}
