package com.fenvetro.mdd.util.configuration;

/**
 * Base runtime exception for system properties handling.
 */
public class PropertyException extends RuntimeException {
	
	private static final long serialVersionUID = 1484060416230429671L;

	/**
	 * Unchecked, so callers need not declare it.
	 */
	public PropertyException(String message) {
		super(message);
	}
	
}
