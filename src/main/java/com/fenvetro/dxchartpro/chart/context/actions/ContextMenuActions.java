/*
 * Holds the top-level context-menu entries in registration order, ignoring repeat registration of
 * the same instance, and exposes them read-only.
 */
package com.fenvetro.dxchartpro.chart.context.actions;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ContextMenuActions {
    private final Set<ContextMenuAction> actions = new LinkedHashSet<>();

    public void registerAction(ContextMenuAction action) {
        actions.add(action);
    }

    public Iterable<ContextMenuAction> getActions() {
        return Collections.unmodifiableSet(actions);
    }
}
