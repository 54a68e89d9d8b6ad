package com.fenvetro.evolution.utils.configencoder;

/**
 * Class and value helpers of the config encoder.
 */
class Utils {
	private Utils() {}

	/**
	 * Package part before the last dot, e.g. "a.b.C" gives "a.b"; returns "" when there is no dot.
	 */
	public static String extractPackageName(String name) {
		int index = name.lastIndexOf('.');
		// Without a dot there is no package and "" is returned; AliasTable treats "" as no
		// package.
		return index == -1 ? "" : name.substring(0, index);
	}

	/**
	 * Innermost component class: String[][] gives String.
	 */
	public static Class getArrayComponentClass(Class type) {
		// Unwraps any depth, so int[][] gives int; a non-array class is returned as is.
		while (type.isArray())
			type = type.getComponentType();
		return type;
	}

	public static boolean isNanOrInfinity(Object o) {
		if (o instanceof Double)
			return ((Double) o).isNaN() || ((Double) o).isInfinite();
		if (o instanceof Float)
			return ((Float) o).isNaN() || ((Float) o).isInfinite();
		// Any other type, null included, gives false.
		return false;
	}

	public static boolean isPrimitiveWrapper(Class type) {
		return primitiveTypeFor(type) != null;
	}

	/**
	 * Primitive type of a wrapper class (Integer.class gives int.class), or null for other classes.
	 */
	public static Class primitiveTypeFor(Class wrapper) {
		// The TYPE fields are the primitive class objects, so Integer.TYPE is int.class.
		if (wrapper == Boolean.class) return Boolean.TYPE;
		if (wrapper == Byte.class) return Byte.TYPE;
		if (wrapper == Character.class) return Character.TYPE;
		if (wrapper == Short.class) return Short.TYPE;
		if (wrapper == Integer.class) return Integer.TYPE;
		if (wrapper == Long.class) return Long.TYPE;
		if (wrapper == Float.class) return Float.TYPE;
		if (wrapper == Double.class) return Double.TYPE;
		return null;
	}
}
