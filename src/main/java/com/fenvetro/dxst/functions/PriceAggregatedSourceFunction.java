/*
 * Reads aggregated trade items from a TradeDataHolder and turns each into one number, chosen by
 * the price field enum. calculateAt asks the holder for the item at an index, using the
 * aggregation type and displacement, and returns NaN when no item comes back. The function has no
 * child functions and reports no look-back of its own. dataChanged simply reports the holder's
 * last index.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.AggregationTypeEnum;
import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.api.TradeDataItem;

import java.util.Collection;
import java.util.Collections;

public class PriceAggregatedSourceFunction implements IFunction {

	private final PriceFieldEnum price;
	private final TradeDataHolder data;
	private final AggregationTypeEnum type;
	private final int displace;
	
	public PriceAggregatedSourceFunction(TradeDataHolder dataItems,
			AggregationTypeEnum aggregationType, PriceFieldEnum priceField,
			int displace) {
		data = dataItems;
		type = aggregationType;
		price = priceField;
		this.displace = displace;
	}
	
	public PriceAggregatedSourceFunction(TradeDataHolder dataItems,
			AggregationTypeEnum aggregationType, PriceFieldEnum priceField) {
		this(dataItems, aggregationType, priceField, 0);
	}

	@Override
	public double calculateAt(int index) {
		TradeDataItem di = data.getAggregatedTradeItem(index, type, displace);

		if (di != null) {
			return calculate(di);
		} else {
			return Double.NaN;
		}
	}

	@Override
	public int getPrefetchSize() {
		// The prefetch is the negated displacement. For example, displace -3 gives 3, and a
		// positive displace gives a negative size.
		return -displace;
	}

	private double calculate(TradeDataItem di) {

		double ret;

		switch (price) {

		case OPEN:
			ret = di.getOpen();
			break;
		case CLOSE:
			ret = di.getClose();
			break;
		case HIGH:
			ret = di.getHigh();
			break;
		case LOW:
			ret = di.getLow();
			break;
		case MEDIAN:
			// For example, high 12 and low 8 give 10.
			ret = (di.getHigh() + di.getLow()) / 2.0;
			break;
		case TYPICAL:
			// For example, high 12, low 8 and close 13 give 11.
			ret = (di.getHigh() + di.getLow() + di.getClose()) / 3.0;
			break;
		case OHLC_AVERAGE:
			ret = (di.getOpen() + di.getHigh() + di.getLow() + di.getClose()) / 4.0;
			break;
		case VOLUME:
			ret = di.getVolume();
			break;
			// Any enum constant not listed here gives NaN.
			default:
				ret = Double.NaN;
		}

		return ret;
	}

	public int getDataLength() {
		return data.getDataLength();
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Collections.<IFunction>emptyList();
	}

	@Override
	public int getOwnPastOffset() {
		return 0;
	}

	@Override
	public int dataChanged(Changes changes) {
		// The changes argument is not read. An empty holder gives -1.
		return data.getDataLength() - 1;
	}

}
