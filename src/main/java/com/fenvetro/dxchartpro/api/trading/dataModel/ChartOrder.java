/*
 * Models an order that has either an absolute stop or limit price, or a price offset resolved
 * against the single master of its trade group. getPrice and setPrice choose the same form in the
 * same order: stop, then limit, then offset. That order keeps reads and writes consistent.
 * Identity for equals and hashing is the id, the group key and the symbol, so the order must be in
 * a group before it is compared or hashed.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

import com.fenvetro.dxchartpro.model.ChartInstrumentType;

import java.util.Set;

public final class ChartOrder extends AbstractTradingAction {

    Integer id;
    ChartOrderType type;
    Double limitPrice;
    Double stopPrice;
    /**
     * Set to true by ChartTradeGroup.addSlave. It stays null for masters and for orders not yet
     * added, because the builder never sets it.
     */
    Boolean isAttached;
    Boolean isModifiable;
    ChartOrderPriceLink priceLink;
    Double priceOffset;
    /**
     * Created once in the constructor from this order and returned unchanged afterwards.
     */
    private ChartTradingActionKey key;

    ChartOrder(Integer id, String symbol, String positionCode, ChartOrderType type, OrderSide side, Double quantity,
               Double limitPrice, Double stopPrice, Boolean isModifiable,
               ChartOrderPriceLink priceLink, Double priceOffset, Double lotSize, ChartInstrumentType chartInstrumentType) {
        super(symbol, positionCode, quantity, side, lotSize, chartInstrumentType);
        this.id = id;
        this.type = type;
        this.limitPrice = limitPrice;
        this.stopPrice = stopPrice;
        this.isModifiable = isModifiable;
        this.priceLink = priceLink;
        this.priceOffset = priceOffset;
        key = new OrderKey(this);
    }

    @Override
    public ChartTradingActionKey getKey() {
        return key;
    }

    /**
     * Writes the new price into whichever form the order already uses. An order with only an
     * offset keeps using an offset and never gains an absolute price.
     */
    public void setPrice(Double price) {
        if (stopPrice != null) {
            stopPrice = price;
        } else if (limitPrice != null) {
            limitPrice = price;
        } else if (priceOffset != null) {
            // offset is relative to the single master's price
            Set<AbstractTradingAction> actions = tradeGroup.getMasters();
            // An offset can only be converted against exactly one master. With none or several,
            // the call leaves the order unchanged.
            if (actions.size() != 1) {
                return;
            }

            AbstractTradingAction masterOrder = actions.iterator().next();
            if (masterOrder == null) {
                return;
            }

            OrderSide orderSide = masterOrder.getSide();
            // This is the inverse of getPrice. With a TRIGGERED_LIMIT link and a BUY master at
            // 100, a new price of 105 stores offset 5, and getPrice then returns 100 + 5 = 105.
            // With a SELL master, the same price stores 100 - 105 = -5.
            if (priceLink == ChartOrderPriceLink.TRIGGERED_LIMIT) {
                if (orderSide == OrderSide.BUY) {
                    priceOffset = price - masterOrder.getPrice();
                } else {
                    priceOffset = masterOrder.getPrice() - price;
                }
            } else if (priceLink == ChartOrderPriceLink.TRIGGERED_STOP) {
                if (orderSide == OrderSide.BUY) {
                    priceOffset = masterOrder.getPrice() - price;
                } else {
                    priceOffset = price - masterOrder.getPrice();
                }
            }
        }
    }

    /**
     * The checks run in the same order as setPrice. A stop price wins over a limit price, and
     * either wins over an offset.
     */
    @Override
    public Double getPrice() {
        if (stopPrice != null) {
            return stopPrice;
        }

        if (limitPrice != null) {
            return limitPrice;
        }

        if (priceOffset != null) {
            Set<AbstractTradingAction> actions = tradeGroup.getMasters();
            // Returns null when the group does not have exactly one master to anchor the offset.
            if (actions.size() != 1) {
                return null;
            }

            AbstractTradingAction masterOrder = actions.iterator().next();
            if (masterOrder == null) {
                return null;
            }

            OrderSide orderSide = masterOrder.getSide();
            if (priceLink == ChartOrderPriceLink.TRIGGERED_LIMIT) {
                if (orderSide == OrderSide.BUY) {
                    return masterOrder.getPrice() + priceOffset;
                } else {
                    return masterOrder.getPrice() - priceOffset;
                }
            } else if (priceLink == ChartOrderPriceLink.TRIGGERED_STOP) {
                if (orderSide == OrderSide.BUY) {
                    return masterOrder.getPrice() - priceOffset;
                } else {
                    return masterOrder.getPrice() + priceOffset;
                }
            }
        }

        // Reached when no price form is set, or when an offset exists but priceLink is null.
        return null;
    }

    public Integer getId() {
        return id;
    }

    void setIsAttached(Boolean isAttached) {
        this.isAttached = isAttached;
    }

    public ChartOrderType getType() {
        return type;
    }

    public Double getLimitPrice() {
        return limitPrice;
    }

    public Double getStopPrice() {
        return stopPrice;
    }

    public Boolean isAttached() {
        return isAttached;
    }

    @Override
    public Boolean isModifiable() {
        return isModifiable;
    }

    public ChartOrderPriceLink getPriceLink() {
        return priceLink;
    }

    public Double getPriceOffset() {
        return priceOffset;
    }

    @Override
    public String toString() {
        return "ChartOrder{" +
                "id=" + id +
                ", symbol='" + symbol + '\'' +
                ", type=" + type +
                ", priceOffset=" + priceOffset +
                ", priceLink=" + priceLink +
                ", isModifiable=" + isModifiable +
                ", isAttached=" + isAttached +
                ", limitPrice=" + limitPrice +
                ", stopPrice=" + stopPrice +
                ", quantity=" + quantity +
                ", side=" + side +
                ", positionCode='" + positionCode + '\'' +
                '}';
    }

    /**
     * Compares id, group key and symbol. Both orders must have a non-null id and belong to a
     * group.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ChartOrder)) {
            return false;
        }

        ChartOrder that = (ChartOrder) o;

        if (!id.equals(that.id)) {
            return false;
        }

        if (!getGroupKey().equals(that.getGroupKey())) {
            return false;
        }

        return symbol.equals(that.symbol);
    }

    /**
     * Uses the same three fields as equals, so equal orders hash alike.
     */
    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + getGroupKey().hashCode();
        result = 31 * result + symbol.hashCode();
        return result;
    }

}
