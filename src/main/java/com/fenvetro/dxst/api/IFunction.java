package com.fenvetro.dxst.api;

import java.util.Collection;

/**
 * Represents a study function which should calculates a line
 */
public interface IFunction extends ChangeListener {
    /**
     * Calculates line's value at the specific data point
     * @param index data point index
     */
    double calculateAt(int index);

    /**
     * Returns dependent sources functions
     */
    Collection<IFunction> getChildFunctions();

    /**
     * Returns size of data items required for initial calculation of study
     */
    int getOwnPastOffset();

    /**
     * Returns number of data items calculation of study depends on
     */
    default int getPrefetchSize() {
        return 0;
    }
}
