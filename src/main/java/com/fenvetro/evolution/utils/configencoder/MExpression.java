package com.fenvetro.evolution.utils.configencoder;

import java.beans.Expression;

/**
 * Expression whose target, method name and arguments are filled in while parsing. Subclasses
 * override getTarget, getMethodName and getArguments, which Statement calls when it is evaluated.
 */
abstract class MExpression extends Expression {
	/**
	 * Property name (String) or index (Integer) the expression reads or writes, or null for a
	 * plain method call.
	 */
	protected Object property;

	protected MExpression() {
		// Target, method name and arguments start as null; the overridden getters supply them.
		super(null, null, null);
	}

	public void setProperty(Object property) {
		this.property = property;
	}
}
