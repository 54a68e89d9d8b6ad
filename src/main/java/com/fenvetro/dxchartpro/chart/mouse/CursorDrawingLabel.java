package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrderType;
import com.fenvetro.dxchartpro.api.trading.dataModel.OrderSide;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;

import javax.swing.JLabel;

/**
 * Component for cursor.
 */
public abstract class CursorDrawingLabel extends JLabel {
    /** Setter */
    public abstract void setPriceFormatter(PriceFormatter formatter);

    /** Setter */
    public abstract void setType(ChartOrderType type);

    /** Setter */
    public abstract void setSide(OrderSide side);

    /** Setter */
    public abstract void setPrice(double price);
}
