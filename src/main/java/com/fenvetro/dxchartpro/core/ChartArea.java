/*
 * Describes a shape built from two other shapes joined by an add, intersect or subtract operation,
 * kept as plain values for whatever draws it to interpret.
 */
package com.fenvetro.dxchartpro.core;

public class ChartArea extends ChartShape {

    public enum Operation {
        ADD, INTERSECT, SUBTRACT
    }

    private final ChartShape firstArea;
    private final ChartShape secondArea;
    private final Operation operation;

    /**
     * No argument is checked, so null shapes or a null operation pass through; the wrapped object
     * inherited from ChartShape stays null because the parent's no-argument constructor runs.
     */
    public ChartArea(ChartShape firstArea, ChartShape secondArea, Operation operation) {
        this.firstArea = firstArea;
        this.secondArea = secondArea;
        this.operation = operation;
    }

    public ChartShape getFirstArea() {
        return firstArea;
    }

    public ChartShape getSecondArea() {
        return secondArea;
    }

    public Operation getOperation() {
        return operation;
    }
}
