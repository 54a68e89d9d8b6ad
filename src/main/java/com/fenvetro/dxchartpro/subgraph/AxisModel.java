package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.base.SimpleModel;

/**
 * <p>The axis model contains model listeners and marks which are managed by generator.</p>
 */
public class AxisModel<R, C, G extends AxisMarksGenerator<R, C>> extends SimpleModel<AxisModel.AxisEvent> {
    @SuppressWarnings("unchecked")
    private AxisMark<R>[] marks = new AxisMark[0];
    private final G generator;

    /**
     * Creates a new axis model.
     */
    public AxisModel(G generator) {
        this.generator = generator;
    }

    /**
     * Compute the axis marks according to specified axis converter.
     * @param converter Converter which will be applied for the axis.
     */
    public void generateMarks(C converter) {
        // Marks are replaced whole and listeners told after the swap, so they always read the new
        // array.
        marks = generator.generateAxisMarks(converter);
        fireModelChanged(AxisEvent.MARKS);
    }

    /**
     * Returns the generator of this axis model.
     * @return A generator.
     */
    public G getGenerator() {
        return generator;
    }

    /**
     * Returns marks which have been generated for current axis model.
     * @return Array of marks.
     */
    public AxisMark<R>[] getMarks() {
        return marks;
    }

    public enum AxisEvent { MARKS }
}
