/*
 * Builds a study with two series, the open and the close price, both read through the chosen
 * aggregation. It also gives the base class the aggregation type, the show-only-last flag and a
 * right expansion size, all taken from the parameter map.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AggregationTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceAggregatedSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DayOpenClose extends StudyBuilder {

	public static final String AGGREGATION_PARAMETER = "aggregation";
	public static final String SHOW_ONLY_LAST_PARAMETER = "showOnlyLast";

	/**
	 * This key is private, unlike the two public ones, so callers must use the raw string;
	 * getExpansionSize reads its value as an Integer.
	 */
	private static final String RIGHT_EXPANSION = "rightexpansion";


	@Override
	protected void validateParameters(Map<String, Object> params) {
		validateAggregation(params, AGGREGATION_PARAMETER);
		validateBoolean(params, SHOW_ONLY_LAST_PARAMETER);
		validateInteger(params, RIGHT_EXPANSION);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
		// Both series get the same aggregation value, so open and close are built over the same
		// aggregated periods.
		final AggregationTypeEnum aggregation = (AggregationTypeEnum) params.get(AGGREGATION_PARAMETER);
		final IFunction open = new PriceAggregatedSourceFunction(data, aggregation, PriceFieldEnum.OPEN);
		final IFunction close = new PriceAggregatedSourceFunction(data, aggregation, PriceFieldEnum.CLOSE);
		return Arrays.asList(open, close);
	}

	@Override
	protected int getExpansionSize(Map<String, Object> params) {
		// The cast unboxes to int, so a missing or null entry throws NullPointerException here.
		return (Integer) params.get(RIGHT_EXPANSION);
	}

	@Override
	public AggregationTypeEnum getAggregationType(Map<String, Object> params) {
		return (AggregationTypeEnum) params.get(AGGREGATION_PARAMETER);
	}

	@Override
	public boolean isOnlyLastAggregatedPeriod(Map<String, Object> params) {
		return (Boolean) params.get(SHOW_ONLY_LAST_PARAMETER);
	}
}
