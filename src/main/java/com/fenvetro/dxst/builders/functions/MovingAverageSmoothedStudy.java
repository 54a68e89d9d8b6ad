/*
 * Builds a study of one MovingAverageSmoothed over a price source, a length and a start offset.
 * Besides the usual "price" and "length" checks, it validates a third integer entry,
 * "startOffset". Construction reads all three and passes them positionally.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.MovingAverageSmoothed;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MovingAverageSmoothedStudy extends StudyBuilder {

	/**
	 * Both validateInteger and the cast in constructFunctionsArray use this key, so the two steps
	 * stay aligned.
	 */
	private static final String START_OFFSET = "startOffset";

	@Override
	protected void validateParameters(final Map<String, Object> parameters) {
		validatePriceField(parameters);
		validateLength(parameters);
		validateInteger(parameters, START_OFFSET);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(final TradeDataHolder dataHolder,
		final Map<String, Object> parameters) {
		PriceSourceFunction priceFunc = new PriceSourceFunction(dataHolder, (PriceFieldEnum) parameters.get("price"));
		int length = (Integer) parameters.get("length");
		// The start offset is unboxed just as length is, so a missing entry throws
		// NullPointerException.
		int startOffset = (Integer) parameters.get(START_OFFSET);
		// The argument order is price, length, then offset. Swapping the two ints would compile
		// but change what the average computes.
		return Collections.singletonList((IFunction) new MovingAverageSmoothed(priceFunc, length, startOffset));
	}

}
