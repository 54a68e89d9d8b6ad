/*
 * Model contract pairing each restore or reset action with a query saying whether it applies.
 */
package com.fenvetro.dxchartpro.base;

public interface Restorable {

    boolean canRestoreInitialModel();
    void restoreInitialModel();

    boolean hasModelDefaults();
    void resetModelToDefaults();

    boolean isModelChanged();
}
