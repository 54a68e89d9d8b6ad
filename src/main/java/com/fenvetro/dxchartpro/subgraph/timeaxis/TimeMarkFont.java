package com.fenvetro.dxchartpro.subgraph.timeaxis;

/**
 * Kind of font of a time mark, from the coarsest unit to the finest.
 */
public enum TimeMarkFont {
    /**
     * The generator treats HOUR and MINUTE as time of day kinds.
     */
    YEAR, MONTH, DAY, HOUR, MINUTE
}
