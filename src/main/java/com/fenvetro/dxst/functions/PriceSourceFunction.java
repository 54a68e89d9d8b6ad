/*
 * Adapts a TradeDataHolder into an IFunction. calculateAt looks up the trade item at an index and
 * returns one price field, or a price combined from several fields, chosen once at construction.
 * It is a leaf with no child functions and no past offset, and it returns NaN where the holder has
 * no item.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.api.TradeDataItem;

import java.util.Collection;
import java.util.Collections;

/**
 * Provides data from one of price fields from dataItems.
 *
 */
public class PriceSourceFunction implements IFunction {
	private final PriceFieldEnum priceField;
	private final TradeDataHolder dataItems;

	public PriceSourceFunction(final TradeDataHolder dataItems, final PriceFieldEnum priceField) {
		this.dataItems = dataItems;
		this.priceField = priceField;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Collections.emptyList();
	}


	@Override
	public double calculateAt(final int index) {
		return calculate(index);
	}

	/**
	 * A null item from the holder becomes NaN rather than an exception, so indexes with no data
	 * yield NaN.
	 */
	private double calculate(final int index) {
		final TradeDataItem di = dataItems.getTradeItem(index);
		if (di != null) {
			return getPrice(di);
		} else {
			return Double.NaN;
		}

	}

	private double getPrice(final TradeDataItem di) {
		final double ret;
		switch (priceField) {
			case OPEN:
				ret = di.getOpen();
				break;
			case HIGH:
				ret = di.getHigh();
				break;
			case LOW:
				ret = di.getLow();
				break;
			case CLOSE:
				ret = di.getClose();
				break;
			// Derived fields average the raw ones; for example high 10, low 6 and close 11 give
			// MEDIAN 8 and TYPICAL 9.
			case MEDIAN:
				ret = (di.getHigh() + di.getLow()) / 2;
				break;
			case TYPICAL:
				ret = (di.getHigh() + di.getLow() + di.getClose()) / 3;
				break;
			case OHLC_AVERAGE:
				ret = (di.getOpen() + di.getHigh() + di.getLow() + di.getClose()) / 4;
				break;
			case VOLUME:
				ret = di.getVolume();
				break;
			default:
				throw new IllegalStateException("Unknown price field: " + priceField);
		}
		return ret;
	}

	public int getDataLength() {
		return dataItems.getDataLength();
	}

	@Override
	public int getOwnPastOffset() {
		return 0;
	}

	/**
	 * Returns the holder's last index, which is the length minus one, or -1 when the holder is
	 * empty.
	 */
	@Override
	public int dataChanged(Changes changes) {
		return dataItems.getDataLength() - 1;
	}

}
