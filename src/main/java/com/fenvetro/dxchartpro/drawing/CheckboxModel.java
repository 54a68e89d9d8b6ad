/*
 * Holds a single on/off flag as observable style state. Setting the flag fires REPAINT, while the
 * no-argument change notification fires CHANGED. Cloning copies the flag through the setter, which
 * also fires REPAINT on the copy.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.event.DrawingEvent;

@Originator
public class CheckboxModel extends SimpleModel<DrawingEvent> implements ToggleableModel {

    @OriginatorState(group = DrawingStateGroup.STYLE)
    private boolean enabled;

    /**
     * The flag starts false.
     */
    public CheckboxModel() {
    }

    public CheckboxModel(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Fires on every call, even when the flag does not change.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    @Override
    public void fireModelChanged() {
        fireModelChanged(DrawingEvent.CHANGED);
    }

    @Override
    public CheckboxModel clone() throws CloneNotSupportedException {
        CheckboxModel result = (CheckboxModel) super.clone();
        result.setEnabled(enabled);
        return result;
    }
}
