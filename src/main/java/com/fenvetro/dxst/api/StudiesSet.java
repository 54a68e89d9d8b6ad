/*
 * Forwards each data change to several study calculators, translating it into each study's shifted
 * indexes. A change starting at index 0 first resets every calculator's offset. The new offset
 * keeps that study's past offset of history before the first visible item.
 */
package com.fenvetro.dxst.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.lang.Math.max;

public class StudiesSet implements ChangeListener {
    private final int overallPastOffset;
    /**
     * Holds the offset last given to each calculator, which stays 0 until a change at index 0
     * arrives.
     */
    private final Map<StudyCalculator, Integer> calculators = new HashMap<>();
    private final TradeDataHolder dataHolder;

    public StudiesSet(List<StudyCalculator> studies, TradeDataHolder dataHolder) {
        this.dataHolder = dataHolder;
        if (studies.isEmpty()) {
            throw new IllegalArgumentException("Studies collection is empty");
        }
        for (StudyCalculator calculator : studies) {
            calculators.put(calculator, 0);
        }

        int maxOffset = 0;
        for (StudyCalculator calculator : studies) {
            if (maxOffset < calculator.getStudy().getPastOffset()) {
                maxOffset = calculator.getStudy().getPastOffset();
            }
        }
        overallPastOffset = maxOffset;
    }

    public int getPastOffset() {
        return overallPastOffset;
    }

    @Override
    public int dataChanged(Changes changes) {
        if (changes.getFirstIndexChanged() == 0) {
            for (StudyCalculator sc : calculators.keySet()) {
                // Example: first visible index 100 and past offset 20 give 80. Near the start of
                // the data the result clamps to 0.
                int offset = max(0, dataHolder.getFirstVisibleIndex() - sc.getStudy().getPastOffset());
                sc.setCalculationOffset(offset);
                calculators.put(sc, offset);
            }
        }
        for (Map.Entry<StudyCalculator, Integer> entry : calculators.entrySet()) {
            Integer offset = entry.getValue();
            Changes ch;
            // Offset 80 turns first index 90 and length 150 into 10 and 70. removedFromLeft is not
            // shifted.
            if (offset > 0 ) {
                ch = new Changes(changes.getRemovedFromLeft(),
                        max(0, changes.getFirstIndexChanged() - offset),
                        max(0, changes.getNewDataLength() - offset));
            } else {
                ch = changes;
            }
            entry.getKey().dataChanged(ch);
        }
        return 0;
    }
}
