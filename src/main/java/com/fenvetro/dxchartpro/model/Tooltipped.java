package com.fenvetro.dxchartpro.model;

/**
 * For objects that can show a tooltip.
 */
public interface Tooltipped {

    /**
     * @return user-readable description
     */
    String getTooltip();
}
