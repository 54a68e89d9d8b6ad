/*
 * Combines two source functions index by index. calculateAt evaluates the left and then the right
 * function at the same index and passes both values to doArithmetic, which applies the operation
 * fixed at construction. No look-back of its own is added. A data change is forwarded to both
 * children, and the earlier of their two answers is returned.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

import java.util.Arrays;
import java.util.Collection;

/**
 * Arithmetic function combines two source functions according to {@link ArithmeticOperation}
 */
public class ArithmeticFunction implements IFunction {

	private final IFunction leftFunc;
	private final IFunction rightFunc;
	private final ArithmeticOperation operation;

	/**
	 * Constructor.
	 * 
	 * @param leftFunc  first argument of mathematical operation
	 * @param rightFunc second argument of mathematical operation
	 * @param operation type of operation used to combine values of arguments
	 */
	public ArithmeticFunction(IFunction leftFunc, IFunction rightFunc, ArithmeticOperation operation) {
		this.leftFunc = leftFunc;
		this.rightFunc = rightFunc;
		this.operation = operation;
	}

	@Override
	public double calculateAt(int index) {
		return doArithmetic(leftFunc.calculateAt(index), rightFunc.calculateAt(index));
	}

	@Override
	public int getOwnPastOffset() {
		return 0;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Arrays.asList(leftFunc, rightFunc);
	}

	protected double doArithmetic(double leftValue, double rightValue) {
		// The result starts as NaN and is returned unchanged if no case below matches.
		double result = Double.NaN;

		switch (operation) {
		case PLUS:
			result = leftValue + rightValue;
			break;
		case MINUS:
			result = leftValue - rightValue;
			break;
		case MULT:
			result = leftValue * rightValue;
			break;
		case DIV:
			result = leftValue / rightValue;
			break;
		case DIV_ZERO:
			// Only a divisor that compares equal to 0.0 is replaced: 6 and 0 give 0.0, while 6 and
			// 3 give 2.0. Double.compare treats -0.0 as different from 0.0, so a -0.0 divisor
			// still divides.
			result = Double.compare(rightValue, 0) != 0 ? leftValue / rightValue : 0.0D;
			break;
		case MIDPOINT:
			result = (leftValue + rightValue) / 2.0D;
			break;
		case MAX:
			result = Math.max(leftValue, rightValue);
			break;
		case DIFF_DIV_SUM_ZERO:
			// Only an exactly zero sum is guarded: left 3 and right -3 give 0.0, while left 3 and
			// right 1 give (3 - 1) / (3 + 1) = 0.5.
			if (Double.compare(rightValue + leftValue, 0) == 0) {
				result = 0.0D;
				break;
			}
			result = (leftValue - rightValue) / (leftValue + rightValue);
			break;
		case ABSDIFF_DIV_SUM:
			// Example: left 2 and right 6 give |2 - 6| / 8 = 0.5.
			result = Math.abs(leftValue - rightValue) / (leftValue + rightValue);
			break;
		case DIFF_DIV_RIGHT:
			result = (leftValue - rightValue) / rightValue;
			break;
		case DIFF_DIV_LEFT:
			result = (leftValue - rightValue) / leftValue;
			break;
		}
		return result;
	}

	@Override
	public int dataChanged(Changes changes) {
		// Both children are notified before the minimum is taken, so neither call is skipped. For
		// example, answers 5 and 3 return 3.
		return Math.min(leftFunc.dataChanged(changes), rightFunc.dataChanged(changes));
	}
}
