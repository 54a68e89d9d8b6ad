package com.fenvetro.evolution.utils.configencoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the classes named in the config text for {@link ConfigParser}, primitive names ("int", ...)
 * included.
 */
public class ClassResolver {
	private static final Map<String, Class<?>> PRIMITIVES = new HashMap<String, Class<?>>();
	static {
		// Keyed by Class.getName, which for primitives is the keyword itself, such as "int".
		for (Class<?> c : new Class<?>[] { boolean.class, byte.class, char.class, short.class, int.class,
				long.class, float.class, double.class, void.class })
			PRIMITIVES.put(c.getName(), c);
	}

	/**
	 * @param loader -- the loader to use, or null for the context class loader.
	 */
	public Class<?> classForName(String name, ClassLoader loader) throws ClassNotFoundException {
		// Primitive names are looked up first, because Class.forName does not accept names like
		// "int".
		Class<?> primitive = PRIMITIVES.get(name);
		if (primitive != null)
			return primitive;
		if (loader == null)
			loader = Thread.currentThread().getContextClassLoader();
		// The context class loader can be null, so this class's own loader is the last fallback.
		if (loader == null)
			loader = ClassResolver.class.getClassLoader();
		// true runs the class's static initialisers on loading.
		return Class.forName(name, true, loader);
	}
}
