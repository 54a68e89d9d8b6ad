/*
 * Names four kinds of line and gives each three message keys: a plain name, a form for a single
 * time and a form for a time range; BaseExtendedLinePainter.getDescription chooses among them.
 */
package com.fenvetro.dxchartpro.drawing.impl;

public enum BaseExtendedLineType {

    ARROW(DrawingPaintersMessageBundle.ARROW, DrawingPaintersMessageBundle.ARROW_AT, DrawingPaintersMessageBundle.ARROW_FROM),
    EXTENDED_LINE(DrawingPaintersMessageBundle.EXTENDED_LINE, DrawingPaintersMessageBundle.EXTENDED_LINE_AT,
        DrawingPaintersMessageBundle.EXTENDED_LINE_FROM),
    RAY(DrawingPaintersMessageBundle.RAY, DrawingPaintersMessageBundle.RAY_AT, DrawingPaintersMessageBundle.RAY_FROM),
    TREND_LINE(DrawingPaintersMessageBundle.TRENDLINE, DrawingPaintersMessageBundle.TRENDLINE_AT, DrawingPaintersMessageBundle.TRENDLINE_FROM);

    private final DrawingPaintersMessageBundle message;
    /**
     * Used when both points share a time; filled with one formatted date.
     */
    private final DrawingPaintersMessageBundle messageAt;
    /**
     * Used when the times differ; filled with the earlier date, then the later one.
     */
    private final DrawingPaintersMessageBundle messageFrom;

    BaseExtendedLineType(DrawingPaintersMessageBundle message, DrawingPaintersMessageBundle messageAt, DrawingPaintersMessageBundle messageFrom) {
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
