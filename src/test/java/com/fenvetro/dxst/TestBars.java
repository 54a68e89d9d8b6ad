/*
 * Keeps an in-memory list of bars that serves both as trade input and as storage for study output,
 * so a study can be built over it and run through StudyCalculator. compute clears old outputs,
 * runs the calculator over every bar and reads the results back by line. values only reads them
 * back. Change listeners are accepted but never called, so calculation happens only when a caller
 * starts it.
 */
package com.fenvetro.dxst;

import com.fenvetro.dxst.api.AggregationTypeEnum;
import com.fenvetro.dxst.api.ChangeListener;
import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.Study;
import com.fenvetro.dxst.api.StudyCalculator;
import com.fenvetro.dxst.api.StudyDataHolder;
import com.fenvetro.dxst.api.StudyDataItem;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.api.TradeDataItem;
import com.fenvetro.dxst.descriptors.AbstractParameterType;
import com.fenvetro.dxst.descriptors.AggregationType;
import com.fenvetro.dxst.descriptors.AverageType;
import com.fenvetro.dxst.descriptors.BooleanType;
import com.fenvetro.dxst.descriptors.DoubleRangeType;
import com.fenvetro.dxst.descriptors.IntRangeType;
import com.fenvetro.dxst.descriptors.PriceType;
import com.fenvetro.dxst.descriptors.StudyDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Bars for study tests: trade data and study values in one holder. Aggregated items join the bars
 * of one day, whatever the aggregation type.
 */
public class TestBars implements TradeDataHolder, StudyDataHolder {

    private static class Bar implements TradeDataItem, StudyDataItem {
        int day;
        double open, high, low, close, volume;
        /**
         * There is room for eight study lines per bar.
         */
        final double[] values = new double[8];

        public double getOpen() { return open; }
        public double getHigh() { return high; }
        public double getLow() { return low; }
        public double getClose() { return close; }
        public double getVolume() { return volume; }
        public void setStudyValue(int index, double value) { values[index] = value; }
    }

    private final List<Bar> bars = new ArrayList<>();

    public TestBars add(int day, double open, double high, double low, double close) {
        Bar bar = new Bar();
        bar.day = day;
        bar.open = open;
        bar.high = high;
        bar.low = low;
        bar.close = close;
        bar.volume = 100;
        bars.add(bar);
        return this;
    }

    /** Random walk of n bars, ten a day. */
    public static TestBars randomWalk(int n) {
        TestBars result = new TestBars();
        // A fixed seed makes the walk, and every value computed from it, the same on each run.
        Random random = new Random(7);
        double price = 100;
        for (int i = 0; i < n; i++) {
            // Each bar opens at the previous close, and its high and low reach up to one unit
            // beyond both ends of the move.
            double open = price;
            price += random.nextGaussian();
            // i / 10 puts ten consecutive bars on each day, so 40 bars cover days 0 to 3.
            result.add(i / 10, open, Math.max(open, price) + random.nextDouble(),
                    Math.min(open, price) - random.nextDouble(), price);
            result.bars.get(i).volume = 1000 + random.nextInt(500);
        }
        return result;
    }

    /** The default parameter values of a descriptor, as study builders take them. */
    public static Map<String, Object> defaults(StudyDescriptor descriptor) {
        Map<String, Object> params = new HashMap<>();
        for (AbstractParameterType p : descriptor.getParameters()) {
            // A parameter that is none of the first five types is cast to AggregationType, so any
            // other parameter type throws ClassCastException here.
            Object value = p instanceof IntRangeType ? (Object) ((IntRangeType) p).getValue()
                    : p instanceof DoubleRangeType ? (Object) ((DoubleRangeType) p).getValue()
                    : p instanceof BooleanType ? (Object) ((BooleanType) p).getValue()
                    : p instanceof PriceType ? ((PriceType) p).getValue()
                    : p instanceof AverageType ? ((AverageType) p).getAverageTypeValue()
                    : ((AggregationType) p).getAggregationTypeValue();
            params.put(p.getId(), value);
        }
        return params;
    }

    /** Computes the study over all bars; returns values by line, then bar. */
    public double[][] compute(Study study) {
        // Outputs are reset to NaN first, so slots a study leaves unwritten read as NaN and
        // nothing survives from an earlier study on the same bars.
        for (Bar bar : bars) {
            Arrays.fill(bar.values, Double.NaN);
        }
        new StudyCalculator(study, 0, this, "test").dataChanged(new Changes(0, 0, size()));
        // The calculator writes results into the bars through setStudyValue, and they are read
        // back from there.
        return values(study);
    }

    /** The study values written to the bars, by line, then bar. */
    public double[][] values(Study study) {
        double[][] lines = new double[study.getLinesNumber()][size()];
        for (int line = 0; line < lines.length; line++) {
            for (int i = 0; i < size(); i++) {
                lines[line][i] = bars.get(i).values[line];
            }
        }
        return lines;
    }

    @Override
    public TradeDataItem getAggregatedTradeItem(int index, AggregationTypeEnum aggregationType, int displace) {
        // The aggregation type is ignored. The target day is the bar's day shifted by displace,
        // and the result is null when no bar has that day, as for displace -1 on day 0.
        int day = bars.get(index).day + displace;
        Bar result = null;
        for (Bar bar : bars) {
            if (bar.day != day) {
                continue;
            }
            // The first bar of the day sets open, high and low, and later bars widen high and low.
            // Close and volume follow every bar, so close comes from the last bar in list order.
            // For day 0 of StudyComputationTest this gives 10, 13, 8, 12 and volume 200.
            if (result == null) {
                result = new Bar();
                result.open = bar.open;
                result.high = bar.high;
                result.low = bar.low;
            }
            result.high = Math.max(result.high, bar.high);
            result.low = Math.min(result.low, bar.low);
            result.close = bar.close;
            result.volume += bar.volume;
        }
        return result;
    }

    @Override
    public TradeDataItem getTradeItem(int index) {
        return bars.get(index);
    }

    @Override
    public StudyDataItem getStudyItem(int index) {
        return bars.get(index);
    }

    @Override
    public void addChangeListener(ChangeListener changeListener) {
    }

    @Override
    public void removeChangeListener(ChangeListener changeListener) {
    }

    @Override
    public int getFirstVisibleIndex() {
        // Every bar counts as visible.
        return 0;
    }

    @Override
    public int getDataLength() {
        return bars.size();
    }

    @Override
    public int size() {
        return bars.size();
    }
}
