/*
 * Lists the moving-average kinds a study can request. Each constant is titled with its own name,
 * so toString and fromTitle round-trip.
 */
package com.fenvetro.dxst.api;

/**
 * Represents average type
 */
public enum AverageTypeEnum {

    SIMPLE("SIMPLE"),
    WILDERS("WILDERS"),
    WEIGHTED("WEIGHTED"),
    EXPONENTIAL("EXPONENTIAL");

    private final String title;

    AverageTypeEnum(String title) {
        this.title = title;
    }

    /**
     * Matching ignores case, so "wilders" gives WILDERS. Null or an unknown title throws
     * IllegalStateException.
     */
    public static AverageTypeEnum fromTitle(String title) {
        for (AverageTypeEnum averageType : values()) {
            if (averageType.title.equalsIgnoreCase(title)) {
                return averageType;
            }
        }

        throw new IllegalStateException("Unknown average type: " + title);
    }

    public String toString() {
        return title;
    }
}
