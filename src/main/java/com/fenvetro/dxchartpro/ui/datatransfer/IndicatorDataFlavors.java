/*
 * Holds the two custom transfer flavors used by the indicator drag-and-drop code, one for an
 * indicator array and one for volume, in a class that cannot be instantiated.
 */
package com.fenvetro.dxchartpro.ui.datatransfer;

import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.VolumeModel;

import java.awt.datatransfer.DataFlavor;

/**
 * Defines {@link DataFlavor data flavors} for use in {@link Transferable}s
 */
public class IndicatorDataFlavors {

    public static final DataFlavor INDICATORS = new DataFlavor(IndicatorModel[].class, "dxChartPro indicators");

    public static final DataFlavor VOLUME = new DataFlavor(VolumeModel.class, "dxChartPro volume");

    private IndicatorDataFlavors() {}
}
