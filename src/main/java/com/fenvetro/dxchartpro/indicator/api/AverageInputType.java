/*
 * Lists four averaging kinds, simple through WILDERS, as enum constants.
 */
package com.fenvetro.dxchartpro.indicator.api;

/**
 * Average types
 */
public enum AverageInputType {
    SIMPLE,
    EXPONENTIAL,
    WEIGHTED,
    WILDERS
}
