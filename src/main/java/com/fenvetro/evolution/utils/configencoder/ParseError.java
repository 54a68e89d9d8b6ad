package com.fenvetro.evolution.utils.configencoder;

/**
 * Thrown by {@link ConfigParser} when the text does not follow the config grammar.
 * {@link ConfigDecoder} hands it to its exception listener.
 */
public class ParseError extends Exception {
	/**
	 * Exception is Serializable, so the version number is fixed explicitly.
	 */
	private static final long serialVersionUID = 1L;

	public ParseError(String message) {
		super(message);
	}
}
