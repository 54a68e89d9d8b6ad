package com.fenvetro.dxst.api;

/**
 * Represents CANDLE aggregation type
 */
public enum  AggregationTypeEnum {
    DEFAULT("DEFAULT"),
    DAY("DAY"),
    WEEK("WEEK"),
    MONTH("MONTH");

    private final String title;

    AggregationTypeEnum(String title) {
        this.title = title;
    }

    /**
     * Matches ignoring case, so "day" and "Day" both give DAY; null or any other title throws
     * IllegalStateException.
     */
    public static AggregationTypeEnum fromTitle(String title) {
        for (AggregationTypeEnum type : values()) {
            if (type.title.equalsIgnoreCase(title)) {
                return type;
            }
        }
        throw new IllegalStateException("Unknown aggregation type: " + title);
    }

    public String toString() {
        return title;
    }
}
