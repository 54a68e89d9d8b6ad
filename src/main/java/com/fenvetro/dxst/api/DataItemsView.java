/*
 * Wraps a TradeDataHolder and shifts every index by a settable offset, so functions built on the
 * view see view index 0 as the original's index at that offset. Listener calls pass straight
 * through. Size, data length and first visible index are all reduced by the offset.
 */
package com.fenvetro.dxst.api;

class DataItemsView implements TradeDataHolder {

    private final TradeDataHolder originalTradeData;

    /**
     * Starts at 0, which gives an unshifted view. Study.setCalculationOffset sets it later.
     */
    private int offset;

    DataItemsView(TradeDataHolder originalData) {
        originalTradeData = originalData;
    }

    @Override
    public void addChangeListener(ChangeListener changeListener) {
        originalTradeData.addChangeListener(changeListener);
    }

    @Override
    public void removeChangeListener(ChangeListener changeListener) {
        originalTradeData.removeChangeListener(changeListener);
    }

    @Override
    public TradeDataItem getTradeItem(int index) {
        if (index < 0 || index > originalTradeData.size() - offset) {
            throw new IllegalArgumentException("index out of range: " + index + ". size: " + size());
        }
        // Example: with offset 80, view index 5 reads original index 85.
        return originalTradeData.getTradeItem(index + offset);
    }

    @Override
    public TradeDataItem getAggregatedTradeItem(int index, AggregationTypeEnum type, int delta) {
        if (index < 0 || index > originalTradeData.size() - offset) {
            throw new IllegalArgumentException("index out of range: " + index + ". size: " + size());
        }
        return originalTradeData.getAggregatedTradeItem(index + offset, type, delta);
    }

    @Override
    public int getFirstVisibleIndex() {
        return originalTradeData.getFirstVisibleIndex() - offset;
    }

    @Override
    public int getDataLength() {
        return originalTradeData.getDataLength() - offset;
    }

    @Override
    public int size() {
        return originalTradeData.size() - offset;
    }

    /**
     * Zero is allowed and restores the original indexing.
     */
    public void setOffset(int offset) {
        if (offset < 0) {
            throw new IllegalArgumentException("offset should not be negative: " + offset);
        }
        this.offset = offset;
    }
}
