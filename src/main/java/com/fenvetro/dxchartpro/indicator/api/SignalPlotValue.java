package com.fenvetro.dxchartpro.indicator.api;

/**
 * SignalPlotValue is the special case of IndicatorPlotValue with boolean value.
 *
 * For more information see {@link IndicatorPlotValue}.
 */
public final class SignalPlotValue extends IndicatorPlotValue<Boolean> {

	/**
	 * Creates signal plot value in context of corresponded subscription.
	 * @param subscription the corresponded subscription.
	 * @param plot the plot describe this value.
	 * @param time the time of the signal.
	 * @param value the state of the signal.
	 */
	public SignalPlotValue(IndicatorSubscription subscription,
		IndicatorPlotDescription plot, long time, boolean value) {
		// The primitive boolean is autoboxed, so a signal value is never null.
		super(subscription, plot, time, value);
	}
}
