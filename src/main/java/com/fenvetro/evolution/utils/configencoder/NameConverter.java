package com.fenvetro.evolution.utils.configencoder;

/**
 * Converts class and method names when they are written ({@link ConfigEncoder}) and back when they
 * are read ({@link ConfigParser}).
 */
public interface NameConverter {
	/**
	 * mapClassName is used when writing, and demapClassName reads back what it wrote.
	 */
	public String mapClassName(String oldName);

	public String mapMethodName(String className, String oldName);

	public String demapClassName(String newName);

	/**
	 * @param target -- the object the method is called on, or null for a static call.
	 */
	public String demapMethodName(String className, String newName, Object target);
}
