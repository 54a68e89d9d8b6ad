/*
 * Lists the operations that ArithmeticFunction.doArithmetic applies to a left and a right value.
 */
package com.fenvetro.dxst.functions;

public enum ArithmeticOperation {
    PLUS,
    MINUS,
    MULT,
    DIV,
    DIV_ZERO,
    MIDPOINT,
    MAX,
    DIFF_DIV_SUM_ZERO,
    ABSDIFF_DIV_SUM,
    DIFF_DIV_RIGHT,
    DIFF_DIV_LEFT
}
