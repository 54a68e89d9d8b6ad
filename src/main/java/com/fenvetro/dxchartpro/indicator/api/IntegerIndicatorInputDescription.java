package com.fenvetro.dxchartpro.indicator.api;

/**
 * Integer indicator input description is a description for the input of indicator with {@link Integer} value.
 * Instances of this class is immutable.
 *
 * @see #getType()
 */
public final class IntegerIndicatorInputDescription extends NumericIndicatorInputDescription<Integer> {

	/**
	 * Constructs description for the input with given <code>id</code>, <code>displayName</code>,
	 * <code>description</code>, <code>moreInformationUrl</code>, <code>defaultValue</code>,
	 * <code>minValue</code>, <code>maxValue</code>, and <code>stepSize</code>.
	 * <code>stepSize</code> must be positive and
	 * <code>minValue &le; defaultValue &le; maxValue</code>.
	 *
	 * @param id the id.
	 * @param displayName the name.
	 * @param description the description.
	 * @param moreInformationUrl the url.
	 * @param defaultValue the default value.
	 * @param maxValue the max allowed value.
	 * @param minValue the min allowed value.
	 * @param stepSize the step size.
	 * @throws IllegalArgumentException if stepSize is not positive or
	 *                                  if <code>minValue, defaultValue, and maxValue</code>
	 *                                  are not in correct order.
	 */
	public IntegerIndicatorInputDescription(String id,
		String displayName,
		String description,
		String moreInformationUrl,
		int defaultValue,
		int maxValue,
		int minValue,
		int stepSize)
	{
		// The superclass checks the order of min, default and max before the step check below
		// runs, so an order error is reported first.
		super(id, displayName, description, moreInformationUrl, Integer.class,
			defaultValue, maxValue, minValue, stepSize);
		// Zero or negative steps are rejected; a step of 1 is the smallest allowed.
		if (stepSize < 1) {
			throw new IllegalArgumentException("stepSize = " + stepSize + " is not positive " +
				"in " + getClass().getSimpleName());
		}

	}

	/**
	 * Constructs description for the input with given <code>id</code>, <code>displayName</code>, <code>description</code>,
	 * <code>moreInformationUrl</code>, <code>defaultValue</code>, <code>minValue</code>,
	 * and <code>maxValue</code>.
	 * <code>minValue &le; defaultValue &le; maxValue</code> (when value is non-<code>null</code>).
	 *
	 * @param id the id.
	 * @param displayName the name.
	 * @param description the description.
	 * @param moreInformationUrl the url.
	 * @param defaultValue the default value.
	 * @param maxValue the max allowed value or <code>null</code> if there is no such constraint.
	 * @param minValue the min allowed value or <code>null</code> if there is no such constraint.
	 * @throws IllegalArgumentException if <code>minValue, defaultValue, and maxValue</code>
	 *                                  are not in correct order.
	 */
	public IntegerIndicatorInputDescription(String id,
		String displayName,
		String description,
		String moreInformationUrl,
		int defaultValue,
		Integer maxValue,
		Integer minValue)
	{
		// Null bounds leave the range open on that side; the step is fixed at 1.
		super(id, displayName, description, moreInformationUrl, Integer.class,
			defaultValue, maxValue, minValue, 1);
	}

	/**
	 * Constructs description for the input with given <code>id</code>, <code>displayName</code>,
	 * <code>description</code>, <code>moreInformationUrl</code>, and <code>defaultValue</code>.
	 *
	 * @param id the id.
	 * @param displayName the name.
	 * @param description the description.
	 * @param moreInformationUrl the url.
	 * @param defaultValue the default value.
	 */
	public IntegerIndicatorInputDescription(String id,
		String displayName,
		String description,
		String moreInformationUrl,
		int defaultValue)
	{
		// Both bounds null, so any int is accepted as a value; step is 1.
		super(id, displayName, description, moreInformationUrl, Integer.class,  defaultValue, null, null, 1);
	}

	/**
	 * Reports the number of columns the input takes up, fixed at 2 for integer inputs.
	 */
	@Override
	public int getColumns() {
		return 2;
	}
}
