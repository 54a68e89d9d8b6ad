/*
 * Names the three kinds of base channel, and for each one the three localized message keys used to
 * describe it. The plain key gives the short name, the at key is used when both points share one
 * time, and the from key is used for a time range; the painter's description method picks among
 * them.
 */
package com.fenvetro.dxchartpro.drawing.impl;

/**
 * Base channel types (Channel, FlatTopBottom, DisjointAngle)
 *
 */
public enum BaseChannelType {
    CHANNEL(DrawingPaintersMessageBundle.CHANNEL, DrawingPaintersMessageBundle.CHANNEL_AT,
            DrawingPaintersMessageBundle.CHANNEL_FROM),
    FLAT_TOP_BOTTOM(DrawingPaintersMessageBundle.FLAT_TOP_BOTTOM, DrawingPaintersMessageBundle.FLAT_TOP_BOTTOM_AT,
            DrawingPaintersMessageBundle.FLAT_TOP_BOTTOM_FROM),
    DISJOINT_ANGLE(DrawingPaintersMessageBundle.DISJOINT_ANGLE, DrawingPaintersMessageBundle.DISJOINT_ANGLE_AT,
            DrawingPaintersMessageBundle.DISJOINT_ANGLE_FROM);

    /**
     * Key for the short name used when no full description is requested.
     */
    private final DrawingPaintersMessageBundle message;
    /**
     * Key for a full description whose two points have the same time.
     */
    private final DrawingPaintersMessageBundle messageAt;
    /**
     * Key for a full description that covers a range from the earlier time to the later one.
     */
    private final DrawingPaintersMessageBundle messageFrom;

    BaseChannelType(DrawingPaintersMessageBundle message, DrawingPaintersMessageBundle messageAt, DrawingPaintersMessageBundle messageFrom) {
        this.message = message;
        this.messageAt = messageAt;
        this.messageFrom = messageFrom;
    }

    public DrawingPaintersMessageBundle getMessage() {
        return message;
    }

    public DrawingPaintersMessageBundle getMessageAt() {
        return messageAt;
    }

    public DrawingPaintersMessageBundle getMessageFrom() {
        return messageFrom;
    }
}
