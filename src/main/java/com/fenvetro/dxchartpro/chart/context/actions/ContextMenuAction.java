/*
 * Models one context-menu entry: an enum key used to look up its label, a type that picks the
 * Swing item kind, and optional callbacks that write and read the value the entry controls. Adding
 * child entries turns it into a group, which the menu builder shows as a submenu. Children keep
 * insertion order. Since equals is not overridden, only a second add of the very same instance is
 * dropped.
 */
package com.fenvetro.dxchartpro.chart.context.actions;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class ContextMenuAction {
    /**
     * Children in insertion order; any non-empty set makes this entry a group.
     */
    private final Set<ContextMenuAction> actions = new LinkedHashSet<>();
    private final ContextMenuActionType type;
    private final Enum<?> name;
    private final Consumer<Object> valueConsumer;
    private final Supplier<Object> valueSupplier;

    public ContextMenuAction(Enum<?> name) {
        this(name, null, null);
    }

    public ContextMenuAction(Enum<?> name, Consumer<Object> valueConsumer) {
        this(name, valueConsumer, null);
    }

    /**
     * The shorter constructors pass null for missing callbacks and default the type to PLAIN.
     */
    public ContextMenuAction(Enum<?> name, Consumer<Object> valueConsumer, Supplier<Object> valueSupplier) {
        this(name, ContextMenuActionType.PLAIN, valueConsumer, valueSupplier);
    }

    public ContextMenuAction(Enum<?> name, ContextMenuActionType type, Consumer<Object> valueConsumer,
                             Supplier<Object> valueSupplier) {
        this.name = name;
        this.type = type;
        this.valueConsumer = valueConsumer;
        this.valueSupplier = valueSupplier;
    }

    public Enum<?> getName() {
        return name;
    }

    public ContextMenuActionType getType() {
        return type;
    }

    public void setValue(Object value) {
        // Without a consumer the value is silently discarded.
        if (valueConsumer != null) {
            valueConsumer.accept(value);
        }
    }

    public Object getValue() {
        // Returns null without a supplier; BOOLEAN entries need a supplier giving a non-null
        // Boolean, because the menu builder unboxes it.
        return valueSupplier == null ? null : valueSupplier.get();
    }

    public void addAction(ContextMenuAction action) {
        actions.add(action);
    }

    public boolean isGroup() {
        return !actions.isEmpty();
    }

    public Collection<ContextMenuAction> getActions() {
        // Read-only view, so children can only be added through addAction.
        return Collections.unmodifiableSet(actions);
    }
}
