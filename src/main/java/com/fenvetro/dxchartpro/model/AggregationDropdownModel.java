/*
 * Builds the aggregation dropdown from the chart specification's supported aggregations. They are
 * sorted by candle type, then by period value, and a default at or just above five minutes is
 * picked.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.chart.ChartSpecification;
import com.fenvetro.dxchartpro.data.Aggregation;
import com.dxfeed.event.candle.CandleType;

import java.util.SortedSet;
import java.util.TreeSet;

public class AggregationDropdownModel implements DropdownModel<Aggregation> {
    private static final Aggregation DEFAULT = Aggregation.valueOf(5, CandleType.MINUTE);
    private final Aggregation defaultValue;
    private final Aggregation[] aggregations;

    public AggregationDropdownModel(ChartSpecification chartSpecification) {
        // Entries with equal type and value compare as 0, so the TreeSet keeps only the first of
        // such duplicates.
        SortedSet<Aggregation> aggregations = new TreeSet<>((a1, a2) -> {
            int d = a1.getCandlePeriod().getType().compareTo(a2.getCandlePeriod().getType());
            return d != 0 ? d : Double.compare(a1.getCandlePeriod().getValue(), a2.getCandlePeriod().getValue());
        });
        aggregations.addAll(chartSpecification.getSupportedAggregations());
        this.aggregations = new Aggregation[aggregations.size()];
        SortedSet<Aggregation> tailSet = aggregations.tailSet(DEFAULT);
        // The default is the smallest entry not below five minutes, else the largest. From {1
        // MINUTE, 15 MINUTE} it picks 15 MINUTE; from {1 MINUTE, 2 MINUTE} it picks 2 MINUTE. An
        // empty set makes last() throw NoSuchElementException.
        defaultValue = tailSet.isEmpty() ? aggregations.last() : tailSet.first();
        aggregations.toArray(this.aggregations);
    }

    @Override
    public Aggregation[] getItems() {
        return aggregations;
    }

    @Override
    public Aggregation getDefaultItem() {
        return defaultValue;
    }
}
