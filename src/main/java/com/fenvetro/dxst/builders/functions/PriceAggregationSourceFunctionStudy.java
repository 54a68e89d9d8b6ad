/*
 * Builds a study of one PriceAggregatedSourceFunction that reads a "price" field and aggregates it
 * as chosen by the "aggregate" entry. Validation checks that "aggregate" is a String. Construction
 * then converts it to an AggregationTypeEnum before building the function directly from the trade
 * data, with no intermediate price source.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.AggregationTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceAggregatedSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PriceAggregationSourceFunctionStudy extends StudyBuilder {

	private static final String AGGREGATE = "aggregate";

	@Override
	protected void validateParameters(final Map<String, Object> parameters) {
		validatePriceField(parameters);
		// At this stage the entry is checked only for being a String. Whether it names an enum
		// constant is found out at construction.
		validateParameter(parameters, AGGREGATE, String.class);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(final TradeDataHolder dataHolder,
		final Map<String, Object> parameters) {
		PriceFieldEnum field = (PriceFieldEnum) parameters.get("price");
		String stringValue = (String) parameters.get(AGGREGATE);
		// valueOf needs the exact constant name and is case-sensitive. A name that matches no
		// constant throws IllegalArgumentException, and null throws NullPointerException.
		AggregationTypeEnum type = AggregationTypeEnum.valueOf(stringValue);
		return Collections.singletonList((IFunction) new PriceAggregatedSourceFunction(dataHolder, type, field));
	}

}
