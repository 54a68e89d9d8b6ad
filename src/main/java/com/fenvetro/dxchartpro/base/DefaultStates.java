package com.fenvetro.dxchartpro.base;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

/**
 * This class registers default states for "originators" of mementos in chart.
 * Originator is the owner of a memento.
 * Default states are kept in memory only, one per originator class.
 */
public class DefaultStates {

    /**
     * Concurrent map so registration and lookup may come from different threads; resetToDefaults
     * is additionally synchronized.
     */
    private final Map<Class<?>, Memento> mementoMap = new ConcurrentHashMap<>();

    public DefaultStates() {
    }

    /**
     * Sets the specified originator as default for its class. Memorizes its default state.
     */
    public boolean registerDefaultState(@Nonnull Object originator) {
        // An originator that yields no state is not registered and false is returned.
        Memento memento = OriginatorHelper.getState(originator);
        if (memento != null) {
            // Keyed by exact runtime class; a later registration replaces the earlier default, and
            // subclasses need their own entries.
            mementoMap.put(originator.getClass(), memento);
        }
        return memento != null;
    }

    /**
     * Restores default state in originator specific class, no matter which instance it is.
     */
    public synchronized boolean resetToDefaults(@Nonnull Object originator, Collection<String> excludeGroups) {
        Memento memento = mementoMap.get(originator.getClass());
        if (memento != null) {
            // Groups named in excludeGroups keep their current values.
            memento.restore(originator, excludeGroups);
        }
        return memento != null;
    }

    /**
     * Tells whether there are defaults registered for the specified originator's class.
     */
    public boolean hasDefaults(@Nonnull Object originator) {
        Memento memento = mementoMap.get(originator.getClass());
        return memento != null;
    }

}
