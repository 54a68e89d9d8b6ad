/*
 * Lists three aggregation periods, day, week and month, as enum constants.
 */
package com.fenvetro.dxchartpro.indicator.api;

/**
 * Aggregation types
 */
public enum AggregationInputType {
    DAY,
    WEEK,
    MONTH
}
