/*
 * Selects whether WilliamsFractalFilter searches for upper or lower fractals.
 */
package com.fenvetro.dxst.functions.hardcoded;

public enum FractalOperation {
    UP, DOWN
}
