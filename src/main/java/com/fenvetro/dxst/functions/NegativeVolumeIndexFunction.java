/*
 * Builds a running index that is 100 at index 0. Each later value starts from the previous index
 * value, obtained through calculateAt(index - 1). It adds the percent change in close only when
 * volume fell against the previous bar; otherwise the value carries over unchanged.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

public class NegativeVolumeIndexFunction extends AbstractCachingFunction {

	private final IFunction volumeFunction;
	private final IFunction closeFunction;

	public NegativeVolumeIndexFunction(IFunction volume, IFunction close) {
		this.volumeFunction = volume;
		this.closeFunction = close;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Arrays.asList(volumeFunction, closeFunction);
	}

	@Override
	public double getValueInternal(int index) {
		if (index == 0)
			return 100.0;

		double volume = volumeFunction.calculateAt(index);
		double close = closeFunction.calculateAt(index);

		// A NaN volume or close makes this index NaN. That NaN then reaches every later index
		// through prevNVI.
		if (Double.isNaN(volume) || Double.isNaN(close))
			return Double.NaN;

		double prevVolume = volumeFunction.calculateAt(index - 1);
		double prevClose = closeFunction.calculateAt(index - 1);
		double prevNVI = calculateAt(index - 1);

		// For example, a previous value of 100, with close going from 100 to 102 on lower volume,
		// gives 100 + 2 = 102.
		return prevNVI + (isDivisionNeeded(volume, close, prevVolume, prevClose) ?
				(100.0 * ((close - prevClose) / prevClose)) : 0.0);
	}

	private boolean isDivisionNeeded(double volume, double close, double prevVolume, double prevClose) {
		// A NaN previous volume fails the < check, and a zero previous close is skipped to avoid
		// dividing by zero. In both cases the previous value carries over.
		return !Double.isNaN(volume) && !Double.isNaN(close)
				&& volume < prevVolume
				&& Double.compare(prevClose, 0) != 0;
	}

}
