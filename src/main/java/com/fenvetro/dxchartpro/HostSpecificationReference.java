package com.fenvetro.dxchartpro;

/**
 * Holds the host specification shared by all charts; until a host sets one, a specification with
 * all the defaults is used.
 */
public final class HostSpecificationReference {

    /**
     * No overrides, so every method gives the interface default.
     */
    private static final HostSpecification DEFAULT = new HostSpecification() {
    };

    /**
     * Volatile, so a specification set on one thread is seen by every other thread without
     * locking.
     */
    private static volatile HostSpecification specification = DEFAULT;

    private HostSpecificationReference() {
    }

    /**
     * Never null.
     */
    public static HostSpecification getSpecification() {
        return specification;
    }

    /**
     * A null specification restores the defaults.
     */
    public static void setSpecification(HostSpecification hostSpecification) {
        // Null maps to the defaults, which keeps getSpecification from ever returning null.
        specification = hostSpecification != null ? hostSpecification : DEFAULT;
    }
}
