package com.fenvetro.dxchartpro.indicator.api;

/**
 * NumberPlotValue is the special case of IndicatorPlotValue with double value.
 *
 * For more information see {@link IndicatorPlotValue}.
 */
public final class NumberPlotValue extends IndicatorPlotValue<Double> {

	/**
	 * Creates number plot value description for the given <code>subscription</code>, <code>plot</code>,
	 * <code>time</code>, and <code>value</code>.
	 *
	 * @param subscription the subscription for this value.
	 * @param plot the description of the corresponding plot of this value.
	 * @param time the time of this value.
	 * @param value the value of this plot value
	 */
	public NumberPlotValue(IndicatorSubscription subscription,
		IndicatorPlotDescription plot, long time, Double value)
	{
		// The value is a boxed Double and may be null, unlike the primitive boolean taken by
		// signal values.
		super(subscription, plot, time, value);
	}

}
