/*
 * Groups several trading actions into one COLLAPSED trading whose price is the mean of the
 * actions' prices, recomputed each time a non-empty set is assigned.
 */
package com.fenvetro.dxchartpro.dataModel;

import com.fenvetro.dxchartpro.api.trading.dataModel.AbstractTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingType;
import com.fenvetro.dxchartpro.api.trading.dataModel.Trading;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class CollapsedTradingsGroup  implements Trading {

    private Set<AbstractTradingAction> actions = new HashSet<>();
    /**
     * Stays 0 until setActions receives a non-empty set.
     */
    private Double price = 0d;

    @Override
    public ChartTradingType getTradingType() {
        return ChartTradingType.COLLAPSED;
    }

    public void setActions(Set<AbstractTradingAction> actions) {
        // A null or empty set is ignored, so the previous actions and price are kept.
        if (actions == null || actions.isEmpty()) {
            return;
        }
        this.actions = actions;
        price = calcPrice();
    }

    private Double calcPrice() {
        if (actions == null || actions.isEmpty()) {
            return 0d;
        }
        // Example: actions priced 10 and 14 give a price of 12.
        return actions.stream().collect(Collectors.averagingDouble(AbstractTradingAction::getPrice));
    }

    @Override
    public Double getPrice() {
        return price;
    }

}
