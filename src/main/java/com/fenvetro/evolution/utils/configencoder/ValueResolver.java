package com.fenvetro.evolution.utils.configencoder;

import java.beans.Expression;

/**
 * Gives {@link ConfigParser} the value of each expression it has read; by default it evaluates it.
 */
public class ValueResolver {
	/**
	 * Whatever exception the evaluation throws reaches the caller as it is.
	 */
	public Object getValue(Expression exp) throws Exception {
		return exp.getValue();
	}
}
