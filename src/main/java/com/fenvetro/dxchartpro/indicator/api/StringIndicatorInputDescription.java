package com.fenvetro.dxchartpro.indicator.api;

/**
 * String indicator input description is a description for the input of indicator with {@link String} value.
 * Instances of this class is immutable.
 *
 * @see #getType()
 */
public final class StringIndicatorInputDescription extends IndicatorInputDescription<String> {

	/**
	 * Constructs description for the input with given <code>id</code>, <code>displayName</code>,
	 * <code>description</code>, and <code>moreInformationUrl</code>.
	 * The default value is an empty string.
	 *
	 * @param id the id.
	 * @param displayName the name.
	 * @param description the description.
	 * @param moreInformationUrl the url.
	 */
	public StringIndicatorInputDescription(String id,
		String displayName,
		String description,
		String moreInformationUrl)
	{
		// Every string input starts with an empty default; no constructor takes another default
		// value.
		super(id, displayName, description, moreInformationUrl, String.class, "");
	}

}
