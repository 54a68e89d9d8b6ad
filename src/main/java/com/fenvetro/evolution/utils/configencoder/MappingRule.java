package com.fenvetro.evolution.utils.configencoder;

/**
 * Rule of {@link DefaultNameConverter}: oldName is written as newName. For method rules className
 * is the class the method belongs to; for class rules it is the marker "class" or "package".
 */
public class MappingRule {
	private final String oldName;
	private final String newName;
	private final String className;

	public MappingRule(String oldName, String newName, String className) {
		this.oldName = oldName;
		this.newName = newName;
		this.className = className;
	}

	public String getOldName() {
		return oldName;
	}

	public String getNewName() {
		return newName;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * Whether a method read back on className (or, when target is given, on one of the superclasses
	 * or interfaces of the target's class) falls under this rule.
	 */
	public boolean demapMethodMatchClass(String className, Object target) {
		// An exact class name match is checked first; it is the only match possible when target is
		// null.
		if (this.className.equals(className))
			return true;
		if (target == null)
			return false;
		// Walks the target's superclass chain, checking each class's name and its directly
		// implemented interfaces.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			if (this.className.equals(c.getName()))
				return true;
			for (Class<?> i : c.getInterfaces())
				if (this.className.equals(i.getName()))
					return true;
		}
		return false;
	}
}
