package com.fenvetro.dxst.api;

/**
 * Represents changes in the the {@link TradeDataHolder} data
 */
public final class Changes {

    private final int removedFromLeft;
    private final int firstIndexChanged;
    private final int newDataLength;

    /**
     * The constructor keeps the values as given; it does not check that they are non-negative or
     * consistent with each other.
     */
    public Changes(int removedFromLeft, int firstIndexChanged, int newDataLength) {
        this.removedFromLeft = removedFromLeft;
        this.firstIndexChanged = firstIndexChanged;
        this.newDataLength = newDataLength;
    }

    /**
     * gets removed from left items counter
     */
    public int getRemovedFromLeft() {
        return removedFromLeft;
    }

    /**
     * gets first changed index
     */
    public int getFirstIndexChanged() {
        return firstIndexChanged;
    }

    /**
     * gets new data length
     */
    public int getNewDataLength() {
        return newDataLength;
    }
}
