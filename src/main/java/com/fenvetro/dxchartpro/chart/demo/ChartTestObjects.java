/*
 * Builds sample trade groups for the demo chart. Each public create method gets order or position
 * builders from the two helper methods at the bottom and keys the group by position code and
 * symbol. It then adds the built items as masters or slaves. Order chain ids come from one static
 * counter shared by all create calls, so each order built in a run gets a new id. Bracket orders
 * sit one fixed offset below (stop) and above (limit) the base price.
 */
package com.fenvetro.dxchartpro.chart.demo;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartGroupKey;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrderBuilder;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartPositionBuilder;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroupFactory;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroupType;

public class ChartTestObjects {
    /**
     * Next chain id to hand out; starts at 1 and is shared by every method that builds an order.
     */
    private static int chainIdCounter = 1;
    /**
     * Price distance for bracket orders, e.g. a base of 0.9835 gives a stop-loss at 0.9825 and a
     * take-profit at 0.9845.
     */
    private static Double offset = 0.001;

    /**
     * Post-increment returns the current value and then advances it, so the first call yields 1
     * and the second yields 2.
     */
    public static int getChainId() {
        return chainIdCounter++;
    }

    /**
     * A SINGLE group whose only master is one modifiable order; the price always goes in as a stop
     * price, never a limit price.
     */
    public static ChartTradeGroup createSingleOrderGroup(String symbol, String positionCode, Double price, Double qty) {
        ChartOrderBuilder base = createChartOrderBuilder(positionCode, getChainId(), true, qty, symbol);
        base.setStopPrice(price);
        ChartGroupKey groupKey = new ChartGroupKey(positionCode, symbol);
        ChartTradeGroup group = ChartTradeGroupFactory.createGroup(groupKey, ChartTradeGroupType.SINGLE);
        group.addMaster(base.build());
        return group;
    }

    /**
     * A SINGLE group whose master is a position instead of an order, so this path consumes no
     * chain id.
     */
    public static ChartTradeGroup createSinglePositionGroup(String symbol, String positionCode, Double price, Double qty) {
        ChartPositionBuilder positionBuilder = createChartPositionBuilder(positionCode, price, qty, symbol);
        ChartGroupKey groupKey = new ChartGroupKey(positionCode, symbol);
        ChartTradeGroup group = ChartTradeGroupFactory.createGroup(groupKey, ChartTradeGroupType.SINGLE);
        group.addMaster(positionBuilder.build());
        return group;
    }

    /**
     * A POSITION group: the position is the master and two bracket orders are slaves. The slaves
     * have a null quantity, and the call consumes two chain ids.
     */
    public static ChartTradeGroup createPositionGroup(String symbol, String positionCode, Double price, Double qty) {
        ChartPositionBuilder positionBuilder = createChartPositionBuilder(positionCode, price, qty, symbol);
        ChartOrderBuilder stopLoss = createChartOrderBuilder(positionCode, getChainId(), true, null, symbol);
        stopLoss.setStopPrice(price - offset);
        ChartOrderBuilder takeProfit = createChartOrderBuilder(positionCode, getChainId(), true, null, symbol);
        takeProfit.setLimitPrice(price + offset);
        ChartGroupKey groupKey = new ChartGroupKey(positionCode, symbol);
        ChartTradeGroup group = ChartTradeGroupFactory.createGroup(groupKey, ChartTradeGroupType.POSITION);
        group.addMaster(positionBuilder.build());
        group.addSlave(stopLoss.build());
        group.addSlave(takeProfit.build());
        return group;
    }


    /**
     * An IF_THEN_OCO group: the flag picks whether the entry master carries a stop or a limit
     * price, and the two bracket slaves are added after it. The call consumes three chain ids.
     */
    public static ChartTradeGroup createOrderGroup(String symbol, String positionCode, Double price, boolean stop, Double qty) {
        ChartOrderBuilder base = createChartOrderBuilder(positionCode, getChainId(), true, qty, symbol);
        if (stop) {
            base.setStopPrice(price);
        } else {
            base.setLimitPrice(price);
        }
        ChartOrderBuilder stopLoss = createChartOrderBuilder(positionCode, getChainId(), true, null, symbol);
        stopLoss.setStopPrice(price - offset);
        ChartOrderBuilder takeProfit = createChartOrderBuilder(positionCode, getChainId(), true, null, symbol);
        takeProfit.setLimitPrice(price + offset);
        ChartGroupKey groupKey = new ChartGroupKey(positionCode, symbol);
        ChartTradeGroup group = ChartTradeGroupFactory.createGroup(groupKey, ChartTradeGroupType.IF_THEN_OCO);
        group.addMaster(base.build());
        group.addSlave(stopLoss.build());
        group.addSlave(takeProfit.build());
        return group;
    }

    /**
     * An OCO group with two masters of opposite quantity; qty must be non-null because negating it
     * unboxes it. With price 1.0 and stop true, oco1 gets a stop at 0.999 and oco2 a limit at
     * 1.001; with stop false the roles swap.
     */
    public static ChartTradeGroup createOCOGroup(String symbol, String positionCode, Double price, boolean stop, Double qty) {
        ChartOrderBuilder oco1 = createChartOrderBuilder(positionCode, getChainId(), true, qty, symbol);
        ChartOrderBuilder oco2 = createChartOrderBuilder(positionCode, getChainId(), true, -qty, symbol);
        if (stop) {
            oco1.setStopPrice(price - offset);
            oco2.setLimitPrice(price + offset);
        } else {
            oco2.setStopPrice(price - offset);
            oco1.setLimitPrice(price + offset);
        }
        ChartGroupKey groupKey = new ChartGroupKey(positionCode, symbol);
        ChartTradeGroup group = ChartTradeGroupFactory.createGroup(groupKey, ChartTradeGroupType.OCO);
        group.addMaster(oco1.build());
        group.addMaster(oco2.build());
        return group;
    }

    /**
     * Returns the builder unbuilt, so callers can still change it before calling build.
     */
    public static ChartPositionBuilder createChartPositionBuilder(String positionCode, Double price, Double qty, String symbol) {
        ChartPositionBuilder positionBuilder = new ChartPositionBuilder(positionCode);
        positionBuilder.setPrice(price);
        positionBuilder.setSymbol(symbol);
        positionBuilder.setQuantity(qty);
        return positionBuilder;
    }

    /**
     * Each caller in this class passes true for modifiable, so every sample order can be modified.
     */
    public static ChartOrderBuilder createChartOrderBuilder(String positionCode, int chainId, boolean modifiable, Double qty, String symbol) {
        ChartOrderBuilder builder = new ChartOrderBuilder(chainId);
        builder.setSymbol(symbol);
        builder.setPositionCode(positionCode);
        builder.setQuantity(qty);
        builder.setModifiable(modifiable);
        return builder;
    }
}
