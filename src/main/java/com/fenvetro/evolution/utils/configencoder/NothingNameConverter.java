/*
 * Identity name converter: all four mappings return the name they get, so names are written and
 * read unchanged.
 */
package com.fenvetro.evolution.utils.configencoder;

/**
 * Name converter that leaves every name unchanged.
 */
public class NothingNameConverter implements NameConverter {
	public String mapClassName(String oldName) {
		return oldName;
	}

	public String mapMethodName(String className, String oldName) {
		return oldName;
	}

	public String demapClassName(String newName) {
		return newName;
	}

	public String demapMethodName(String className, String newName, Object target) {
		return newName;
	}
}
