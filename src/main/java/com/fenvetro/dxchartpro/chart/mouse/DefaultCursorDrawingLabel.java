/*
 * Draws the order-creation price tag as an opaque box with a chart-foreground line border and 3
 * and 4 pixel side padding. The setters only store state or set the text color. getText builds the
 * text each time Swing asks for it, from the stored formatter, order type and price, so it always
 * shows the latest setter calls.
 */
package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrderType;
import com.fenvetro.dxchartpro.api.trading.dataModel.OrderSide;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.ui.Colors;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;

/**
 * Default implementation of {@code CursorDrawingLabel}.
 */
public class DefaultCursorDrawingLabel extends CursorDrawingLabel {
    /**
     * Null until setPriceFormatter is called; while it is null, getText returns an empty string.
     */
    private @Nullable PriceFormatter formatter;
    private ChartOrderType type;
    private double price;

    public DefaultCursorDrawingLabel() {
        setOpaque(true);
        setBackground(Colors.getColor(ColorType.CHART_BACKGROUND));
        setBorder(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createLineBorder(
                                Colors.getColor(ColorType.CHART_FOREGROUND)),
                        BorderFactory.createEmptyBorder(
                                0, 3, 0, 4)));
    }

    @Override
    public void setPriceFormatter(PriceFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public void setType(ChartOrderType type) {
        this.type = type;
    }

    @Override
    public void setSide(OrderSide side) {
        // Any side other than BUY, including null, gets the PALETTE_7 color.
        if (side == OrderSide.BUY) {
            setForeground(Colors.getColor(ColorType.PALETTE_8));
        } else {
            setForeground(Colors.getColor(ColorType.PALETTE_7));
        }
    }

    @Override
    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public String getText() {
        if (formatter == null) return "";
        // A type other than LIMIT or STOP keeps this prefix empty, so the text starts with a
        // space; with LIMIT and a formatter returning 101.50 the result is "(L) 101.50".
        String typeText = "";
        if (type == ChartOrderType.LIMIT) {
            typeText = "(L)";
        } else if (type == ChartOrderType.STOP) {
            typeText = "(S)";
        }
        String priceText = formatter.format(price);
        return typeText + ' ' + priceText;
    }
}
