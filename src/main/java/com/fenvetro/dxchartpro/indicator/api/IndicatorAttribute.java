package com.fenvetro.dxchartpro.indicator.api;

/**
 * A mark for indicator description that means:
 *
 *  <ul>
 *  <li>LOWER means indicator is to be put into a band in the lower part of the chart.
 *  <li>ON_VOLUME  means it is to be put in the band displaying volumes.
 *  </ul>
 *
 */
public enum IndicatorAttribute {
    /**
     * ChartlessIndicatorSubscription.isForVolume tests ON_VOLUME.
     */
    LOWER,
    ON_VOLUME
}
