/*
 * Immutable request for a new order, holding its side, type and price, as passed to
 * ChartTradingListener.openOrderEntryRequested. Instances come only from create, because the
 * constructor is private.
 */
package com.fenvetro.dxchartpro.api.trading.integration;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrderType;
import com.fenvetro.dxchartpro.api.trading.dataModel.OrderSide;

public class OrderEntryBlank {

    private final OrderSide orderSide;
    private final ChartOrderType orderType;
    /**
     * The price is a primitive, so a blank always carries a number and never null.
     */
    private final double price;

    public static OrderEntryBlank create(OrderSide orderSide, ChartOrderType orderType, double price){
        return new OrderEntryBlank(orderSide, orderType, price);
    }

    private OrderEntryBlank(OrderSide orderSide, ChartOrderType orderType, double price) {
        this.orderSide = orderSide;
        this.orderType = orderType;
        this.price = price;
    }

    public OrderSide getOrderSide() {
        return orderSide;
    }

    public ChartOrderType getOrderType() {
        return orderType;
    }

    public double getPrice() {
        return price;
    }
}
