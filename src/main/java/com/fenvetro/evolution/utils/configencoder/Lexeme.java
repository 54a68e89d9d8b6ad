package com.fenvetro.evolution.utils.configencoder;

/**
 * Current lexeme of {@link ConfigParser}: a type code (see the list in ConfigParser) and its text.
 */
class Lexeme {
	/**
	 * Type is 0 and value is null until they are first set.
	 */
	private int type;
	private String value;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
