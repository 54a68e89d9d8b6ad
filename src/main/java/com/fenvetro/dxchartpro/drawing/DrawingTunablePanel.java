/*
 * Swing panel whose centre is the tuning component the drawing builds from the settings factory.
 * It relays the popup-created property notice from itself to that component and puts no border
 * around the body.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.ui.TunableView;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class DrawingTunablePanel<M extends DrawingModel> extends TunableView<M> {

    private final TunableDrawing<M> drawing;
    private final DrawingsSettingsFactory<JComponent> settingsFactory;

    public DrawingTunablePanel(TunableDrawing<M> drawing, DrawingsSettingsFactory<JComponent> settingsFactory) {
        super(drawing.getModel());
        this.drawing = drawing;
        this.settingsFactory = settingsFactory;
    }

    public TunableDrawing<M> getDrawing() {
        return drawing;
    }


    @Override
    protected Component createCenterPanel() {
        Component result = drawing.createTuningPanel(settingsFactory);

        // forward the popup-created notification to the tuning panel
        addPropertyChangeListener(evt -> {
            if ("TUNING_POPUP_CREATED_PROP".equals(evt.getPropertyName())) {
                // The old and new values differ (0 to 1) so the event is really sent;
                // Component.firePropertyChange ignores calls whose old and new values are equal.
                result.firePropertyChange("TUNING_POPUP_CREATED_PROP", 0L, 1L);
            }
        });

        return result;
    }

    @Override
    protected Border createBorderForBodyComponent() {
        return BorderFactory.createEmptyBorder(0, 0, 0, 0);
    }
    
}
