/*
 * Saved state that can be restored, optionally into a given originator while skipping named
 * groups, and that reports which groups changed.
 */
package com.fenvetro.dxchartpro.base;

import java.util.Collection;
import java.util.Set;

public interface Memento {

    void restore();

    void restore(Object originator, Collection<String> excludeGroups);

    Set<String> getChangedGroups();

}
