/*
 * Trade group kinds. GroupUtils treats SINGLE, IF_THEN and IF_THEN_OCO as having an order master
 * and POSITION as having a position master.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

public enum ChartTradeGroupType {
    SINGLE,
    OCO,
    IF_THEN,
    IF_THEN_OCO,
    POSITION
}
