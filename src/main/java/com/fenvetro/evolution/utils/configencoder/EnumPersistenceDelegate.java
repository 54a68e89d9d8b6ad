/*
 * Writes enum constants for java.beans encoders as a static Enum.valueOf call; one shared instance
 * serves every enum.
 */
package com.fenvetro.evolution.utils.configencoder;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

/**
 * Writes an enum constant as Enum.valueOf(EnumClass, name).
 */
public class EnumPersistenceDelegate extends PersistenceDelegate {
	private static final EnumPersistenceDelegate INSTANCE = new EnumPersistenceDelegate();

	public static EnumPersistenceDelegate getInstance() {
		return INSTANCE;
	}

	@Override
	protected boolean mutatesTo(Object oldInstance, Object newInstance) {
		// Identity is enough, since each enum constant exists once.
		return oldInstance == newInstance;
	}

	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		Enum<?> e = (Enum<?>) oldInstance;
		// getDeclaringClass, unlike getClass, names the enum even for constants with their own
		// body.
		return new Expression(e, Enum.class, "valueOf", new Object[] { e.getDeclaringClass(), e.name() });
	}
}
