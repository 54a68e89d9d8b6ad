/*
 * Multiplies price by volume at each index. In positive mode it counts only bars where the price
 * rose over the previous index. getValueInternal reads the current price, the previous price and
 * the current volume, and passes them to moneyFlowValue.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

public class MoneyFlowFunction extends AbstractCachingFunction {
	
	private final IFunction priceFunc;
	private final IFunction volumeFunc;
	private final boolean positive;

	public MoneyFlowFunction(IFunction priceFunc, IFunction volumeFunc, boolean positiveOnly) {
		this.priceFunc = priceFunc;
		this.volumeFunc = volumeFunc;
		positive = positiveOnly;
	}
	
	@Override
	public int getOwnPastOffset()	{
		return 1;
	}	
	
	@Override
	public Collection<IFunction> getChildFunctions() {		
		return Arrays.asList(priceFunc, volumeFunc);
	}

	@Override
	public double getValueInternal(int index) {
		// Index 0 has no previous price, so its result is NaN in both modes.
		if(index == 0)	{
			return Double.NaN;
		}		
		
		double price = priceFunc.calculateAt(index);		
		double prevPrice = priceFunc.calculateAt(index-1);
		double volume = volumeFunc.calculateAt(index);	
		
		return moneyFlowValue(price, prevPrice, volume);		
		
	}
	
	private double moneyFlowValue(double price, double prevPrice, double volume){
		// Prices 10 then 12 with volume 5 give 60, while 12 then 10 give 0. A NaN previous price
		// also gives 0, because the > comparison fails. Outside positive mode, prevPrice is not
		// read.
		if(positive){			
			if(price > prevPrice)
				return price * volume;
			else
				return 0;			
		} else {
			return price * volume;
		}
	}

}
