package com.fenvetro.dxchartpro.chart.demo.external;

/**
 * type of the option.
 */
enum OptionType {
    /**
     * Positions built without a type alternate between these two values.
     */
    CALL, PUT
}
