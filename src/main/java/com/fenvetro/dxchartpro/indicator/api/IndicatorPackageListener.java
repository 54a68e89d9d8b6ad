/*
 * Callback that receives batches of indicator packages as they are added or removed.
 */
package com.fenvetro.dxchartpro.indicator.api;

import java.util.Collection;

public interface IndicatorPackageListener {

    void packagesAdded(Collection<IndicatorPackageDescription> packs);

    void packagesRemoved(Collection<IndicatorPackageDescription> packs);
}
