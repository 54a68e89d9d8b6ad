package com.fenvetro.dxst.api;

/**
 * Listens to the changes in the {@link TradeDataHolder} instance
 */
public interface ChangeListener {
    /**
     * Invoked every time when {@link TradeDataItem} data is updated
     */
    int  dataChanged(Changes changes);
}
