package com.fenvetro.dxchartpro.ui;

/**
 * Constraints of CompressibleLayout. The layout copies them when a component is added, so one
 * object can be changed and reused for the next component.
 */
public class CompressibleConstraints {

    /**
     * CompressibleLayout puts a component added without these constraints on the LEFT.
     */
    public enum Location {
        LEFT,
        RIGHT
    }

    /**
     * The side of the container the component goes to.
     */
    public Location location = Location.LEFT;
}
