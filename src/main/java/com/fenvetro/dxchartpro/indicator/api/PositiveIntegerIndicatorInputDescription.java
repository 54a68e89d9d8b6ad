package com.fenvetro.dxchartpro.indicator.api;

/**
 * PositiveIntegerIndicatorInputDescription extends {@link NumericIndicatorInputDescription} and adds restriction on the values.
 * The input will be allowed only positive values.
 */
public final class PositiveIntegerIndicatorInputDescription extends NumericIndicatorInputDescription<Integer> {

	/**
	 * Constructs description for the input with given <code>id</code>, <code>displayName</code>,
	 * <code>description</code>, <code>moreInformationUrl</code>, <code>defaultValue</code>,
	 * <code>maxValue</code>, <code>minValue</code>, and <code>stepSize</code>.
	 * <code>minValue</code> and <code>stepSize</code> must be positive and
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
	 * @throws IllegalArgumentException if minValue, defaultValue, and maxValue are not in correct order,
	 *                                  or if minValue or stepSize is not positive.
	 */
	public PositiveIntegerIndicatorInputDescription(String id,
		String displayName,
		String description,
		String moreInformationUrl,
		int defaultValue,
		int maxValue,
		int minValue,
		int stepSize)
	{
		super(id, displayName, description, moreInformationUrl, Integer.class,
			defaultValue, maxValue, minValue, stepSize);
		// Runs after the superclass order check, so a default below a valid minimum is reported as
		// an order error first; minValue 0 or below is rejected here.
		if (minValue < 1) {
			throw new IllegalArgumentException("Wrong minimum value " + minValue + " in " + getClass().getSimpleName());
		}
		if (stepSize < 1) {
			throw new IllegalArgumentException("stepSize = " + stepSize + " is not positive " +
				"in " + getClass().getSimpleName());
		}
	}

	/**
	 * Constructs description for the input with given <code>id</code>, <code>displayName</code>, <code>description</code>,
	 * <code>moreInformationUrl</code>, and <code>defaultValue</code>.
	 * The minimal value is 1 and there is no maximal value.
	 *
	 * @param id the id.
	 * @param displayName the name.
	 * @param description the description.
	 * @param moreInformationUrl the url.
	 * @param defaultValue the default value.
	 */
	public PositiveIntegerIndicatorInputDescription(String id,
		String displayName,
		String description,
		String moreInformationUrl,
		int defaultValue)
	{
		// Minimum fixed at 1 and no maximum; a defaultValue below 1 therefore fails the superclass
		// order check with an IllegalArgumentException.
		super(id, displayName, description, moreInformationUrl, Integer.class,  defaultValue, null, 1, 1);
	}

	/**
	 * Same column count as the plain integer input.
	 */
	@Override
	public int getColumns() {
		return 2;
	}
}
