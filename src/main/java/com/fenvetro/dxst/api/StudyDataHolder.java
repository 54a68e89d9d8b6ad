package com.fenvetro.dxst.api;

/**
 * Holds study data items
 */
public interface StudyDataHolder {
    /**
     * The index range is 0 up to size() - 1.
     */
    StudyDataItem getStudyItem(int index);

    int size();
}
