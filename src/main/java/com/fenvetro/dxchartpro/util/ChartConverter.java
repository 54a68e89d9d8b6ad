/*
 * Static helpers that convert time and price to pixels and back through the axis converters.
 * Instead of throwing, they return Integer.MIN_VALUE or NaN as an invalid marker, which callers
 * check with the isValid methods. Price conversions apply the converter's value transformer
 * against a reference price, taken from the optional provider or else from the converter.
 */
package com.fenvetro.dxchartpro.util;

import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

/**
 * Hiding specify inside converter.
 * <p> Example: converting integer to long in time converter
 */
public final class ChartConverter {
	
	private ChartConverter() {
		throw new IllegalAccessError();
	}
	
	/**
	 * The int conversions return this marker, so a real pixel result equal to it would also read
	 * as invalid.
	 */
	private static final int INVALID_INT = Integer.MIN_VALUE;
	private static final double INVALID_DOUBLE = Double.NaN;

	public static int convertTimeToPixels(DrawingPoint p, TimeAxisConverter converter) {
		return ChartConverter.convertTimeToPixels(p.getTime(), converter);
	}

	public static int convertTimeToPixels(long time, TimeAxisConverter converter) {
		// Negative times count as missing and skip the converter, so time -1 gives INVALID_INT.
		return time < 0 ? INVALID_INT : converter.convertTimeToPixels(time);
	}
	
	public static double convertTimeToPixelsAsDouble(DrawingPoint p, TimeAxisConverter converter) {
		return ChartConverter.convertTimeToPixelsAsDouble(p.getTime(), converter);
	}
	
	public static double convertTimeToPixelsAsDouble(long time, TimeAxisConverter converter) {
		// Same rule as above with NaN as the marker; the converter's int result is only widened,
		// so no fractional pixels come from here.
		return time < 0 ? INVALID_DOUBLE : converter.convertTimeToPixels(time);
	}

	/**
	 * Unlike the other direction, neither the input nor the result is checked here.
	 */
	public static long convertPixelsToTime(int timeInPixels, TimeAxisConverter converter) {
		return converter.convertPixelsToTime(timeInPixels);
	}

	public static int convertPriceToPixels(DrawingPoint p, PriceAxisConverter converter, ReferencePriceProvider
		referencePriceProvider) {
		return ChartConverter.convertPriceToPixels(p.getPrice(), converter, referencePriceProvider);
	}

	public static int convertPriceToPixels(double price, PriceAxisConverter converter, ReferencePriceProvider
		referencePriceProvider) {
		// A null provider falls back to the converter's own reference price.
		double referencePrice = referencePriceProvider == null ?
			converter.getReferencePrice() : referencePriceProvider.getReferencePrice();
		double transformedPrice = converter.getValueTransformer().getTransformedValue(price, referencePrice);
		// A NaN transformed value yields INVALID_INT; otherwise the cast truncates toward zero, so
		// 12.9 becomes 12.
		return Double.isNaN(transformedPrice) ?
			INVALID_INT : (int) converter.convertPriceToPixels(transformedPrice);
	}
	
	public static double convertPriceToPixelsAsDouble(DrawingPoint p, PriceAxisConverter converter, ReferencePriceProvider
		referencePriceProvider) {
		return ChartConverter.convertPriceToPixelsAsDouble(p.getPrice(), converter, referencePriceProvider);
	}
	
	/**
	 * Returns a boxed Double, which the DrawingPoint overload above unboxes.
	 */
	public static Double convertPriceToPixelsAsDouble(double price, PriceAxisConverter converter, ReferencePriceProvider
		referencePriceProvider) {
		double referencePrice = referencePriceProvider == null ?
			converter.getReferencePrice() : referencePriceProvider.getReferencePrice();
		double transformedPrice = converter.getValueTransformer().getTransformedValue(price, referencePrice);
		return Double.isNaN(transformedPrice) ?
			INVALID_DOUBLE : converter.convertPriceToPixels(transformedPrice);
	}

	public static double convertPixelsToPrice(double priceInPixels, PriceAxisConverter converter, ReferencePriceProvider
		referencePriceProvider) {
		double referencePrice = referencePriceProvider == null ?
			converter.getReferencePrice() : referencePriceProvider.getReferencePrice();
		// Steps run in reverse of the price-to-pixels path: pixels become a transformed value
		// first, then getOriginalValue undoes the transform with the same reference price.
		double transformedPrice = converter.convertPixelsToPrice(priceInPixels);
		return converter.getValueTransformer().getOriginalValue(transformedPrice, referencePrice);
	}

	public static boolean isValidInteger(int value) {
		return value != INVALID_INT;
	}

	/**
	 * An empty array gives true; any INVALID_INT gives false.
	 */
	public static boolean isValidIntegers(int... values) {
		for (int value : values)
			if (!isValidInteger(value))
				return false;
		return true;
	}

	public static boolean isValidDouble(double value) {
		return !Double.isNaN(value);
	}

	/**
	 * Only NaN counts as invalid, so infinities pass and an empty array gives true.
	 */
	public static boolean isValidDoubles(double... values) {
		for (double value : values)
			if (!isValidDouble(value))
				return false;
		return true;
	}


}
