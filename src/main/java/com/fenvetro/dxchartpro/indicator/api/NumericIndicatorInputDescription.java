package com.fenvetro.dxchartpro.indicator.api;

/**
 * Input description of indicator with {@link Number}.
 * Immutable object that describes simple input of the indicator as Number implementation (Integer, Decimal, etc).
 *
 * @see #getType()
 */
public abstract class NumericIndicatorInputDescription<M extends Number & Comparable<M>> extends IndicatorInputDescription<M> {

	/**
	 * A null minimum or maximum means the range is open on that side.
	 */
	private final M minimumValue;
	private final M maximumValue;
	private final M stepSize;

	/**
	 * Constructs description for the <code>Number</code> argument with a type <code>type</code> and
	 * given <code>id</code>, <code>displayName</code>, and <code>description</code>.
	 * Sets given values for <code>defaultValue</code>, <code>minValue</code>, and <code>maxValue</code> that
	 * define default value and allowed range of the argument.
	 * A range can be open from one or both sides by setting <code>minValue</code> and/or <code>maxValue</code>
	 * to <code>null</code> values.
	 * minValue &le; defaultValue &le; maxValue (when values nonnull)
	 *
	 * @param id the id.
	 * @param displayName the display name.
	 * @param description the description.
	 * @param moreInformationUrl the URL with more information.
	 * @param type the type
	 * @param defaultValue the default value of the argument.
	 * @param maxValue the maximal allowed value of the argument or <code>null</code> if there is no such constraint.
	 * @param minValue the minimal allowed value of the argument or <code>null</code> if there is no such constraint.
	 * @param stepSize the stepSize.
	 * @throws IllegalArgumentException if minValue, defaultValue, and maxValue are not in correct order.
	 * Must be <code>minValue &le; defaultValue &le; maxValue</code>
	 */
	protected NumericIndicatorInputDescription(String id, String displayName, String description,
		String moreInformationUrl, Class<M> type, M defaultValue, M maxValue,
		M minValue, M stepSize)
	{
		super(id, displayName, description, moreInformationUrl, type, defaultValue);
		// Both comparisons are inclusive: min = default = max passes, e.g. (5, 5, 5), while (5, 4,
		// 10) fails because the default lies below the minimum. defaultValue must be non-null or
		// compareTo throws.
		if ((minValue != null && defaultValue.compareTo(minValue) < 0) ||
			(maxValue != null && maxValue.compareTo(defaultValue) < 0))
		{
			throw new IllegalArgumentException("(minimumValue, defaultValue, maximumValue) = " +
				"(" + minValue + ", " + defaultValue + ", " + maxValue + ")" +
				" are in wrong order in " + getClass().getSimpleName());
		}
		// No check relates minValue to maxValue directly; an order error between them is caught
		// only through the default lying between them.
		maximumValue = maxValue;
		minimumValue = minValue;
		this.stepSize = stepSize;
	}

	/**
	 * Each subclass states how many columns the input takes up.
	 */
	public abstract int getColumns();

	/**
	 * Returns the maximal allowed value of the input of the indicator or <code>null</code>
	 * if there is no such constraint.
	 *
	 * @return the maximal allowed value of the indicator or <code>null</code>
	 * if there is no such constraint.
	 */
	public M getMaximumValue() {
		return maximumValue;
	}

	/**
	 * Returns the minimal allowed value of the input of the indicator or <code>null</code>
	 * if there is no such constraint.
	 *
	 * @return the minimal allowed value of the indicator or <code>null</code>
	 * if there is no such constraint.
	 */
	public M getMinimumValue() {
		return minimumValue;
	}

	/**
	 * Returns the step change of input of the indicator.
	 *
	 * @return the step change of the indicator.
	 */
	public M getStepSize() {
		return stepSize;
	}
}
