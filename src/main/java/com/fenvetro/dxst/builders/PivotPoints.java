/*
 * Builds classic floor pivot levels from aggregated high, low and close values. Each of the three
 * sources is created with displacement -1 for the chosen aggregation type. The overrides at the
 * end report that aggregation type and the showOnlyLast flag back to StudyBuilder from the same
 * parameter map.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AggregationTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.PriceAggregatedSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PivotPoints extends StudyBuilder {

    private static final String AGGREGATION_PARAMETER = "aggregation";

    private static final String SHOW_ONLY_LAST_PARAMETER = "showOnlyLast";

    private static final int PIVOT_DISPLACE = -1;

    /**
     * With high 110, low 90 and close 100, the pivot is 100. R1 is 110, S1 is 90, R2 is 120, R3 is
     * 140, S2 is 80 and S3 is 60.
     */
    private static List<IFunction> constructPivot(TradeDataHolder data, AggregationTypeEnum type) {
        IFunction close = new PriceAggregatedSourceFunction(data, type, PriceFieldEnum.CLOSE, PIVOT_DISPLACE);
        IFunction hi = new PriceAggregatedSourceFunction(data, type, PriceFieldEnum.HIGH, PIVOT_DISPLACE);
        IFunction low = new PriceAggregatedSourceFunction(data, type, PriceFieldEnum.LOW, PIVOT_DISPLACE);

        IFunction pivot = new ArithmeticFunction(
                new ArithmeticFunction(
                        new ArithmeticFunction(
                                hi, low, ArithmeticOperation.PLUS),
                        close, ArithmeticOperation.PLUS),
                new ConstantFunction(3.0), ArithmeticOperation.DIV);

        // Twice the pivot is shared by R1 (2P minus low) and S1 (2P minus high).
        IFunction doublePivot = new ArithmeticFunction(pivot, new ConstantFunction(2.0), ArithmeticOperation.MULT);

        IFunction r1 = new ArithmeticFunction(doublePivot, low, ArithmeticOperation.MINUS);
        IFunction s1 = new ArithmeticFunction(doublePivot, hi, ArithmeticOperation.MINUS);

        IFunction hml = new ArithmeticFunction(hi, low, ArithmeticOperation.MINUS);
        IFunction r2 = new ArithmeticFunction(pivot, hml, ArithmeticOperation.PLUS);
        // R3 adds the high-low range to R2 again, so it equals pivot plus twice the range.
        IFunction r3 = new ArithmeticFunction(r2, hml, ArithmeticOperation.PLUS);

        // lmh is the negated range, so S2 and S3 step downward from the pivot by one and two
        // ranges.
        IFunction lmh = new ArithmeticFunction(low, hi, ArithmeticOperation.MINUS);
        IFunction s2 = new ArithmeticFunction(pivot, lmh, ArithmeticOperation.PLUS);
        IFunction s3 = new ArithmeticFunction(s2, lmh, ArithmeticOperation.PLUS);
        // The levels are listed from highest to lowest: resistances, then the pivot, then
        // supports.
        return Arrays.asList(r3, r2, r1, pivot, s1, s2, s3);
    }

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateAggregation(params, AGGREGATION_PARAMETER);
        validateBoolean(params, SHOW_ONLY_LAST_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        AggregationTypeEnum aggregation = (AggregationTypeEnum) params.get(AGGREGATION_PARAMETER);
        return constructPivot(data, aggregation);
    }

    @Override
    public AggregationTypeEnum getAggregationType(Map<String, Object> params) {
        return (AggregationTypeEnum) params.get(AGGREGATION_PARAMETER);
    }

    @Override
    public boolean isOnlyLastAggregatedPeriod(Map<String, Object> params) {
        // Unboxing throws NullPointerException if showOnlyLast is missing from the map.
        return (Boolean) params.get(SHOW_ONLY_LAST_PARAMETER);
    }
}
