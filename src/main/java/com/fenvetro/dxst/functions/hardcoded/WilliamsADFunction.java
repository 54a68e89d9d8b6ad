/*
 * Keeps a running sum over the trade data: each bar adds calculateToday to the value cached for
 * the bar before. Index 0 is NaN, and a NaN previous value counts as 0, so the sum starts at index
 * 1 and starts over after any NaN bar.
 */
package com.fenvetro.dxst.functions.hardcoded;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.api.TradeDataItem;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Collection;
import java.util.Collections;

public class WilliamsADFunction extends AbstractCachingFunction {

    private final TradeDataHolder dataItems;

    public WilliamsADFunction(TradeDataHolder dataItems) {
        super();
        this.dataItems = dataItems;
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        return Collections.emptyList();
    }

    @Override
    protected double getValueInternal(int index) {
        if(index == 0) {
            return Double.NaN;
        }

        return calculateToday(index) + getYesterday(index);
    }

    private double getYesterday(int index) {
        // The base class caches bars in index order, so this reads the stored previous value
        // instead of recursing back through the series.
        double yesterdayValue = this.calculateAt(index - 1);
        return Double.isNaN(yesterdayValue) ? 0 : yesterdayValue;
    }

    private double calculateToday(int index) {
        if(index <= 0) {
            return 0d;
        }
        TradeDataItem today = dataItems.getTradeItem(index);
        TradeDataItem yesterdayDay = dataItems.getTradeItem(index - 1);

        if(today == null || yesterdayDay == null) {
            return Double.NaN;
        }

        double todayClose = today.getClose();
        double todayLow = today.getLow();
        double todayHigh = today.getHigh();
        double yesterdayClose = yesterdayDay.getClose();
        double result;

        // Example: yesterday's close 10 with today's close 11 and low 9.5 gives 1.5; today's close
        // 9 and high 10.5 give -1.5.
        if(todayClose > yesterdayClose) {
            result = todayClose - Math.min(yesterdayClose, todayLow);
        } else if(todayClose < yesterdayClose){
            result = todayClose - Math.max(yesterdayClose, todayHigh);
        } else {
            result = 0d;
        }

        return result;
    }
}
