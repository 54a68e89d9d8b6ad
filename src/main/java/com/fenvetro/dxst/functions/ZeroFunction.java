package com.fenvetro.dxst.functions;

/**
 * Returns zero value at every index.
 *
 */
public class ZeroFunction extends ConstantFunction {

	public ZeroFunction() {
		super(0);
	}

}
