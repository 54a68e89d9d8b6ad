/*
 * Crosshair display options; each tooltip is looked up in L10N by the constant itself.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.localization.L10N;

public enum CrosshairMode implements Tooltipped {
    NO,
    CROSSHAIR,
    WITH_DATABOX;

    public String getTooltip() {
        return L10N.getMessage(this);
    }
}
