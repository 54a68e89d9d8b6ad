/*
 * Computes studies from the default catalogue over five hand-built bars and compares each line
 * with values worked out by hand. The compute helper starts from the descriptor's defaults,
 * overrides the given parameters and lets TestBars run the study over all bars. One test instead
 * runs a calculator over a random walk, adds a bar and feeds only that change, then compares the
 * result with a full recomputation.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.TestBars;
import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.Study;
import com.fenvetro.dxst.api.StudyCalculator;
import com.fenvetro.dxst.descriptors.StudyDescriptorsHolder;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

/**
 * Studies of the default catalogue computed over five bars, two of day 0 and three of day 1.
 */
public class StudyComputationTest {

    private static final double NaN = Double.NaN;

    /**
     * Closes are 10, 12, 14, 7, 15, and day 0 aggregates to high 13, low 8 and close 12.
     */
    private final TestBars bars = new TestBars()
            .add(0, 10, 11, 9, 10)
            .add(0, 10, 13, 8, 12)
            .add(1, 12, 15, 12, 14)
            .add(1, 14, 14, 6, 7)
            .add(1, 7, 16, 7, 15);

    @BeforeClass
    public static void load() throws Exception {
        // The catalogue must be loaded before any descriptor is looked up.
        StudyDescriptorsHolder.loadDefaultDescriptors();
    }

    /**
     * Arguments alternate name and value, so their count must be even.
     */
    private double[][] compute(String id, Object... keysAndValues) {
        Map<String, Object> params = TestBars.defaults(StudyDescriptorsHolder.getDescriptor(id));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Study study = StudyDescriptorsHolder.createStudy(id, bars, params);
        return bars.compute(study);
    }

    @Test
    public void macdOfExponentialAverages() {
        // EMA(1) is the close; EMA(2) starts at (10 + 12) / 2 = 11 and moves 2/3 of the way to each close
        double[][] lines = compute("MACD", "fastLength", 1, "slowLength", 2, "macdLength", 2);
        assertArrayEquals(new double[] {NaN, 1, 1, -2, 2}, lines[0], 1e-9);
        // the signal starts where MACD starts: (1 + 1) / 2, then 1 + 2/3 * (-2 - 1), ...
        assertArrayEquals(new double[] {NaN, NaN, 1, -1, 1}, lines[1], 1e-9);
        // MACD minus signal: 1 - 1 = 0, -2 - (-1) = -1, 2 - 1 = 1.
        assertArrayEquals(new double[] {NaN, NaN, 0, -1, 1}, lines[2], 1e-9);
        // The fourth line is zero on every bar.
        assertArrayEquals(new double[] {0, 0, 0, 0, 0}, lines[3], 1e-9);
    }

    @Test
    public void bollingerBandsAroundSimpleAverage() {
        // population deviation of two closes is half their distance
        double[][] lines = compute("BOLLINGER_BANDS", "length", 2);
        // The averages of two closes are 11, 13, 10.5, 11, with deviations 1, 1, 3.5, 4. The
        // default of two deviations on each side gives lower 9, 11, 3.5, 3 and upper 13, 15, 17.5,
        // 19.
        assertArrayEquals(new double[] {NaN, 9, 11, 3.5, 3}, lines[0], 1e-9);
        assertArrayEquals(new double[] {NaN, 11, 13, 10.5, 11}, lines[1], 1e-9);
        assertArrayEquals(new double[] {NaN, 13, 15, 17.5, 19}, lines[2], 1e-9);
    }

    @Test
    public void parabolicSarResumedForANewBarEqualsTheFullComputation() {
        TestBars walk = TestBars.randomWalk(40);
        Map<String, Object> params = TestBars.defaults(StudyDescriptorsHolder.getDescriptor("PARABOLIC_SAR"));
        Study study = StudyDescriptorsHolder.createStudy("PARABOLIC_SAR", walk, params);
        StudyCalculator calculator = new StudyCalculator(study, 0, walk, "test");
        calculator.dataChanged(new Changes(0, 0, 40));
        // The new bar is the 41st and belongs to day 4, after days 0 to 3 of the walk.
        walk.add(4, 100, 101, 99, 100);
        calculator.dataChanged(new Changes(0, 40, 41));
        // values copies the resumed results before compute below overwrites the same bars.
        double[] resumed = walk.values(study)[0];
        // A fresh study computed over all 41 bars must give the same line.
        assertArrayEquals(walk.compute(StudyDescriptorsHolder.createStudy("PARABOLIC_SAR", walk, params))[0], resumed, 1e-9);
    }

    @Test
    public void pivotPointsFromPreviousDay() {
        // day 0: high 13, low 8, close 12, so pivot 11 and range 5; day 0 itself has no previous day
        double[][] lines = compute("PIVOT_POINTS");
        // Pivot 11 plus and minus one and two ranges gives 21, 16, 6 and 1, while 2 * 11 - 8 = 14
        // and 2 * 11 - 13 = 9. The lines run from 21 down to 1.
        double[] expected = {21, 16, 14, 11, 9, 6, 1};
        for (int line = 0; line < expected.length; line++) {
            double v = expected[line];
            // Only the three bars of day 1 get levels, the same on each bar.
            assertArrayEquals(new double[] {NaN, NaN, v, v, v}, lines[line], 1e-9);
        }
    }
}
