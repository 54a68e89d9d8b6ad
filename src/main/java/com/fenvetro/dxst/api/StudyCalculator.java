/*
 * Recalculates one study into a shared StudyDataHolder whenever data changes, writing each line
 * into its own value slot. setCalculationOffset moves the study's view and the holder position it
 * writes to together. Both methods are synchronized so a recalculation never sees the two out of
 * step.
 */
package com.fenvetro.dxst.api;

public class StudyCalculator implements ChangeListener {
    private final Study study;
    private final int lineIndexOffset;
    private final StudyDataHolder studyHolder;
    private final String name;

    private int calculationOffset;

    public StudyCalculator(Study study, int lineIndexOffset, StudyDataHolder studyHolder, String name) {
        this.study = study;
        this.lineIndexOffset = lineIndexOffset;
        this.studyHolder = studyHolder;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Study getStudy() {
        return study;
    }

    public synchronized void setCalculationOffset(int offset) {
        study.setCalculationOffset(offset);
        this.calculationOffset = offset;
    }

    @Override
    public synchronized int dataChanged(Changes changes) {
        for (int i = 0; i < study.getLinesNumber(); i++) {
            study.getLine(i).dataChanged(changes); // update change index for functions
        }

        for (int lineIndex = 0; lineIndex < study.getLinesNumber(); lineIndex++) {
            // Every item from the offset to the end is recomputed, not just the changed ones. View
            // index i maps to holder index i plus the offset.
            for (int i = 0; i < studyHolder.size() - calculationOffset; i++) {
                StudyDataItem dataItem = studyHolder.getStudyItem(i + calculationOffset);
                dataItem.setStudyValue(lineIndexOffset + lineIndex, study.getLine(lineIndex).calculateAt(i));
            }
        }

        return 0;
    }

}
