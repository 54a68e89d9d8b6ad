/*
 * Exposes one drawing's model as a tunable entity: it builds the settings panel, supplies the
 * description and icon, and supports deletion, rollback to the initial state and reset to
 * defaults. The constructor snapshots the model into a memento after all fields are set. From then
 * on, restoreInitialModel and isModelChanged both measure against the state the model had when
 * this object was created.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.base.DefaultStates;
import com.fenvetro.dxchartpro.base.Memento;
import com.fenvetro.dxchartpro.base.OriginatorHelper;
import com.fenvetro.dxchartpro.base.Restorable;
import com.fenvetro.dxchartpro.drawing.common.DrawingsRemoveController;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.subgraph.AxisConvertersAndModels;
import com.fenvetro.dxchartpro.ui.EntityTunable;
import com.fenvetro.dxchartpro.ui.TunableView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;

public class DrawingTunable<M extends DrawingModel> extends EntityTunable<M, TunableView<M>> implements Restorable {

    private final TunableDrawing<M> drawing;
    private final DrawingsSettingsFactory<JComponent> drawingsSettingsFactory;

    private final AxisConvertersAndModels converters;
    private final Memento initialModelState;
    private final DefaultStates defaultStates;

    public DrawingTunable(DrawingsRemoveController<ActivatableDrawing<?>> subgraphController, TunableDrawing<M> drawing, DrawingsSettingsFactory<JComponent> drawingsSettingsFactory, 
        AxisConvertersAndModels converters, DefaultStates defaultStates)
    {
        // The removal callback puts this single drawing into a one-element list, because the
        // controller's removeDrawings takes a list.
        super(drawing.getModel(), e -> {
            List<ActivatableDrawing<?>> drawings = new ArrayList<>(1);
            drawings.add(drawing);
            subgraphController.removeDrawings(drawings);
        });
        this.defaultStates = defaultStates;
        this.drawing = drawing;
        this.drawingsSettingsFactory = drawingsSettingsFactory;

        this.converters = converters;
        
        // A null snapshot turns restoring off; in that case restoreInitialModel and isModelChanged
        // throw UnsupportedOperationException instead of acting.
        this.initialModelState = OriginatorHelper.getState(getModel());
    }


    protected TunableDrawing<M> getDrawing() {
        return drawing;
    }

    @Override
    protected TunableView<M> createComponent() {
        return new DrawingTunablePanel<>(drawing, drawingsSettingsFactory);
    }

    @Override
    public String getDescription() {
        // The date-time pattern is read from the host specification on every call, so the next
        // description reflects a changed host pattern; prices go through the converters'
        // formatter.
        String dateTimePattern = HostSpecificationReference.getSpecification().getDateTimePatterProvider().getDateTimePattern();
        return drawing.getDescription(false, converters.getPriceFormatter(), dateTimePattern);
    }

    @Override
    public Icon getIcon() {
        return drawing.getIcon();
    }

    /* Restorable interface */
    @Override
    public boolean canRestoreInitialModel() {
        return initialModelState != null;
    }

    @Override
    public void restoreInitialModel() {
        if (canRestoreInitialModel()) {
            initialModelState.restore();
            // Listeners learn of the restored state only through this REPAINT event.
            getModel().fireModelChanged(DrawingEvent.REPAINT);
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean hasModelDefaults() {
        return defaultStates.hasDefaults(getModel());
    }

    @Override
    public void resetModelToDefaults() {
        // The model and the three names are passed to resetToDefaults; a REPAINT event follows
        // only when it returns true, so a reset that changes nothing fires no event.
        if (defaultStates.resetToDefaults(getModel(), Arrays.asList("TEXT", "COORDINATES", "DRAWING_TYPE"))) {
            getModel().fireModelChanged(DrawingEvent.REPAINT);
        }
    }

    @Override
    public boolean isModelChanged() {
        if (canRestoreInitialModel()) {
            // The model counts as changed when the memento reports at least one changed group
            // against the snapshot.
            Set<String> changedGroups = initialModelState.getChangedGroups();
            return !changedGroups.isEmpty();
        }
        throw new UnsupportedOperationException();
    }

    protected DrawingsSettingsFactory<JComponent> getDrawingsSettingsFactory() {
        return drawingsSettingsFactory;
    }
}
