package com.fenvetro.dxst.api;

/**
 * Class implementing data items should index incoming data items in the ascending order and manage data changes
 */
public interface TradeDataHolder {

    /**
     * Listeners receive Changes every time the data is updated.
     */
    void addChangeListener(ChangeListener changeListener);

    void removeChangeListener(ChangeListener changeListener);

    TradeDataItem getTradeItem(int index);

    /**
     * The third argument is named displace here and delta in DataItemsView.
     */
    TradeDataItem getAggregatedTradeItem(int index, AggregationTypeEnum aggregationType, int displace);

    /**
     * Index of the first shown item; StudiesSet subtracts past offsets from it.
     */
    int getFirstVisibleIndex();

    /**
     * Gets the length of the valid data array
     */
    int getDataLength();

    /**
     * gets data points count
     */
    int size();
}
