package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Panel for drawings initialize state. Its center panel is provided by drawing
 * ({@link TunableDrawing#createInitializePanel()}).
 *
 * @param <M> drawing model type
 */
public class DrawingInitializingPanel<M extends DrawingModel> extends DrawingTunablePanel<M> {

    public DrawingInitializingPanel(TunableDrawing<M> drawing,
                                    DrawingsSettingsFactory<JComponent> settingsFactory) {
        super(drawing, settingsFactory);
    }

    /**
     * The centre content is chosen by the drawing, so each drawing type controls its own
     * first-setup controls.
     */
    @Override
    protected Component createCenterPanel() {
        return getDrawing().createInitializePanel();
    }
}
