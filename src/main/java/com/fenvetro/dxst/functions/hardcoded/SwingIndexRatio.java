/*
 * Computes a per-bar value straight from the trade data, using today's high and low and
 * yesterday's open and close; it has no child functions.
 */
package com.fenvetro.dxst.functions.hardcoded;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.api.TradeDataItem;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Collection;
import java.util.Collections;

public class SwingIndexRatio extends AbstractCachingFunction {

    private final TradeDataHolder dataItems;

    public SwingIndexRatio(TradeDataHolder dataItems) {
        super();
        this.dataItems = dataItems;
    }
    @Override
    public Collection<IFunction> getChildFunctions() {
        return Collections.emptyList();
    }

    @Override
    protected double getValueInternal(int index) {
        double result = Double.NaN;
        // The first bar has no previous bar.
        if(index < 1) {
            return result;
        }

        TradeDataItem today = dataItems.getTradeItem(index);
        TradeDataItem yDay = dataItems.getTradeItem(index - 1);

        if(today == null || yDay == null) {
            return Double.NaN;
        }

        double highMinusYClose = Math.abs(today.getHigh() - yDay.getClose());
        double lowMinusYClose = Math.abs(today.getLow() - yDay.getClose());
        double constPart = Math.abs(yDay.getClose() - yDay.getOpen()) / 4;
        double highMinusLow = Math.abs(today.getHigh() - today.getLow());

        // The largest of the three distances picks the formula, with ties going to the last
        // branch, and only the smaller distance is halved. Example: yesterday's open 9 and close
        // 10 with today's high 12 and low 10.5 give distances 2, 0.5 and 1.5 and constPart 0.25,
        // so the result is 0.25 + 2 - 0.25 = 2.
        if(highMinusYClose > lowMinusYClose && highMinusYClose > highMinusLow) {
            result = constPart + highMinusYClose - lowMinusYClose / 2;
        } else if(lowMinusYClose > highMinusYClose && lowMinusYClose > highMinusLow){
            result = constPart + lowMinusYClose - highMinusYClose / 2;
        } else {
            result = constPart + highMinusLow;
        }

        return result;
    }

}
