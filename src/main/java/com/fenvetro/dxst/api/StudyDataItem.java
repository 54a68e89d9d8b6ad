package com.fenvetro.dxst.api;

/**
 * Represents StudyData item
 */
public interface StudyDataItem {
    /**
     * The index selects the line slot.
     */
    void setStudyValue(int index, double value);
}
