/*
 * Lists the candle price components a study can read. Constants are matched by their lowercase
 * titles rather than by their names.
 */
package com.fenvetro.dxst.api;

/**
 * Represents potential price component of a candle data item
 */
public enum PriceFieldEnum {

    OPEN("open"),
    HIGH("high"),
    LOW("low"),
    CLOSE("close"),

    MEDIAN("median"),
    TYPICAL("hlc_av"),
    OHLC_AVERAGE("ohlc_av"),
    VOLUME("volume");

    private final String title;

    PriceFieldEnum(String title) {
        this.title = title;
    }

    /**
     * Compares against the title, not the constant name: "HLC_AV" gives TYPICAL, but "TYPICAL"
     * throws IllegalStateException.
     */
    public static PriceFieldEnum fromTitle(String title) {
        for (PriceFieldEnum pfe : values()) {
            if (pfe.title.equalsIgnoreCase(title)) {
                return pfe;
            }
        }
        throw new IllegalStateException("Unknown price field: " + title);
    }

    public String toString() {
        return title;
    }
}
