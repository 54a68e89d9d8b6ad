/*
 * Draws a zig-zag line over a source function. Turning points where the source reverses by more
 * than a ratio threshold are cached as extrema. The value at an index is the straight-line
 * interpolation between the two extrema around it. getValueInternal builds the list lazily with
 * initiallyFill, then extends it with fillExtremaUp as data grows. dataChangedInternalHook sets
 * dataLength, trims the list and returns the index just past the last kept extremum.
 */
package com.fenvetro.dxst.functions.hardcoded;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ZigZagFunction extends AbstractCachingFunction {
	private final double threshold;
	private final IFunction src;
	private int dataLength;

	/**
	 * Ordered by index; entries not marked real are provisional ends or pending turns that depend
	 * on the latest data.
	 */
	private final List<Extremum> extrema;

	public ZigZagFunction(IFunction src, double deviation) {
		this.src = src;
		extrema = new ArrayList<>();
		threshold = deviation;
	}

	@Override
	protected int dataChangedInternalHook(Changes changes) {
		dataLength = changes.getNewDataLength();
		int removed = changes.getRemovedFromLeft();
		int firstChangedIndex = changes.getFirstIndexChanged();

		// With two or fewer extrema the list is cleared and rebuilt on the next read.
		if (extrema.size() > 2) {
			if (removed != 0) {
				removeInvisibleExtrema(removed);
			}

			if (!extrema.isEmpty()) {
				removeUnneededExtrema(firstChangedIndex);
			}
		} else {
			extrema.clear();
		}
		// Interpolation between kept pairs is unchanged, so values up to the last kept extremum
		// stay valid; 0 means nothing is kept.
		if (extrema.isEmpty()) return 0;
		Extremum lastExtrema = extrema.get(extrema.size() - 1);
		return lastExtrema.index + 1;
	}

	private void removeUnneededExtrema(int firstChangedIndex) {
		// Provisional tail entries depend on the newest data, so they are discarded first.
		while (!extrema.isEmpty() && !extrema.get(extrema.size() - 1).realExtremum) {
			extrema.remove(extrema.size() - 1);
		}
		if(!extrema.isEmpty() && extrema.get(extrema.size() - 1).index >= firstChangedIndex) {
			while (!extrema.isEmpty() && extrema.get(extrema.size() - 1).index >= firstChangedIndex) {
				extrema.remove(extrema.size() - 1);
			}
		}
		// With a zero threshold the last confirmed extremum is dropped too, so the rescan restarts
		// from the one before it.
		if (Double.compare(threshold, 0) == 0 && !extrema.isEmpty()) {
			extrema.remove(extrema.size() - 1);
		}
	}

	private void removeInvisibleExtrema(int removed) {
		// Read before indices shift, because getValue uses the old indices; NaN means the new
		// first point lies outside the cached line.
		double v = getValue(removed);
		if (!Double.isNaN(v)) {
			for (Iterator<Extremum> it = extrema.iterator(); it.hasNext(); ) {
				Extremum ex = it.next();
				if (ex.index < removed) {
					it.remove();
				} else {
					ex.index -= removed;
				}
			}
			if (extrema.size() > 1) {
				Extremum ex = extrema.get(0);
				if (ex.index != 0) {
					// Adds a non-real point at 0 of the opposite kind so the line stays defined
					// from the new start; e.g. removing 3 when the first kept extremum was at 5
					// moves it to 2.
					extrema.add(0, new Extremum(0, v, !ex.isMaximum, false));
				}
			} else {
				extrema.clear();
			}
		} else {
			extrema.clear();
		}
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Collections.singletonList(src);
	}

	@Override
	protected double getValueInternal(int index) {
		// initiallyFill returns false only when it recorded a confirmed extremum, and the scan
		// then continues from it.
		if (extrema.isEmpty() && !initiallyFill()) {
			fillExtremaUp();
		}

		//if index < dataLength then the cached extrema are extended
		//up to the end of data before the value is calculated
		if (extrema.get(extrema.size() - 1).index < index && index < dataLength) {
			fillExtremaUp();
		}
		return getValue(index);
	}

	private double getValue(int index) {
		for (int i = 1; i < extrema.size(); i++) {
			Extremum extremum1 = extrema.get(i - 1);
			Extremum extremum2 = extrema.get(i);
			if (index >= extremum1.index && index <= extremum2.index) {
				// Extrema at (2, 10) and (6, 18) give index 4 the value 2*8/4 + 10 = 14.
				double dividend = (index - extremum1.index) * (extremum2.value - extremum1.value);
				double divisor = extremum2.index - extremum1.index;
				return (dividend / divisor) + extremum1.value;
			}
		}
		return Double.NaN;
	}

	//return true if all data was searched for extrema
	private boolean initiallyFill() {
		assert extrema.isEmpty();

		double initialValue;
		double v = initialValue = src.calculateAt(0);
		double highestHigh = v;
		double lowestLow = v;
		int lowestIndex = 0;
		int highestIndex = 0;
		int currentIndex = 1;
		boolean found = false;
		// The first time high/low exceeds 1 + threshold, the earlier of the two is confirmed; e.g.
		// threshold 0.05 and values 100, 98, 104: 104/98 ≈ 1.061, so a non-real maximum at 0 and a
		// real minimum at 1 are recorded.
		for (; currentIndex < dataLength; currentIndex++) {
			v = src.calculateAt(currentIndex);
			if (v > highestHigh) {
				highestHigh = v;
				highestIndex = currentIndex;
				if (highestHigh / lowestLow > 1 + threshold) {
					if (lowestIndex != 0) {
						extrema.add(new Extremum(0, initialValue, true, false));
					}
					extrema.add(new Extremum(lowestIndex, lowestLow, false, true));
					found = true;
					break;
				}
			}
			if (v < lowestLow) {
				lowestLow = v;
				lowestIndex = currentIndex;
				if (highestHigh / lowestLow > 1 + threshold) {
					if (highestIndex != 0) {
						extrema.add(new Extremum(0, initialValue, false, false));
					}
					extrema.add(new Extremum(highestIndex, highestHigh, true, true));
					found = true;
					break;
				}
			}
		}
		if (!found) {
			// No turn was large enough: one segment from the first to the last point, its
			// direction set by whether the last value is below the first.
			extrema.add(new Extremum(0, initialValue, v < initialValue, false));
			extrema.add(new Extremum(currentIndex - 1, v, v >= initialValue, false));
			//all data was searched
			return true;
			//there are no any full extremum in data
		}
		//there are some extrema
		return false;
	}

	private void fillExtremaUp() {
		Extremum extremum = extrema.get(extrema.size() - 1);
		assert dataLength > extremum.index;

		double lastExtremum = extremum.value;
		int lastExtremumIndex = extremum.index;
		boolean uptrend = !extremum.isMaximum;

		int currentIndex = lastExtremumIndex + 1;
		double v = 0;

		for (; currentIndex < dataLength; currentIndex++) {
			v = src.calculateAt(currentIndex);
			if (uptrend) {
				if (v > lastExtremum) {
					lastExtremum = v;
					lastExtremumIndex = currentIndex;
				} else if (v / lastExtremum < (1 - threshold)) {
					extrema.add(new Extremum(lastExtremumIndex, lastExtremum, uptrend, true));
					lastExtremum = v;
					lastExtremumIndex = currentIndex;
					uptrend = false;
				}
			} else {
				if (v < lastExtremum) {
					lastExtremum = v;
					lastExtremumIndex = currentIndex;
				} else if (v / lastExtremum > 1 + threshold) {
					extrema.add(new Extremum(lastExtremumIndex, lastExtremum, uptrend, true));
					lastExtremum = v;
					lastExtremumIndex = currentIndex;
					uptrend = true;
				}
			}
		}

		// The unconfirmed running extreme is kept as a pending turn unless it equals the last
		// value; the last scanned point is then added as a provisional end.
		if (Double.compare(v, lastExtremum) != 0) {
			extrema.add(new Extremum(lastExtremumIndex, lastExtremum, uptrend, false));
			uptrend = !uptrend;
		}
		extrema.add(new Extremum(currentIndex - 1, v, uptrend, false));
	}

	private static class Extremum {
		private final double value;
		private final boolean isMaximum;
		/**
		 * Mutable because removals on the left shift kept extrema down.
		 */
		private int index;

		private final boolean realExtremum;

		public Extremum(int index, double value, boolean isMaximum, boolean realExtremum) {
			this.index = index;
			this.value = value;
			this.isMaximum = isMaximum;
			this.realExtremum = realExtremum;
		}

		@Override
		public String toString() {
			return (realExtremum ? "true " : "false ") + (isMaximum ? "maximum " : "minimum " ) + value + " at " + index;
		}
	}
}
