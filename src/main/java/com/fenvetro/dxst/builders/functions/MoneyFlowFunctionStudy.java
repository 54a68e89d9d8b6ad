/*
 * Builds a study of two MoneyFlowFunction outputs over one price source and one volume source. The
 * price comes from the default "price" entry and the volume from "volume". Because "volume" goes
 * through the same price-field validation, it must also name a PriceFieldEnum.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.MoneyFlowFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MoneyFlowFunctionStudy extends StudyBuilder {

	private static final String VOLUME_PARAMETER = "volume";

	@Override
	protected void validateParameters(final Map<String, Object> parameters) {
		validatePriceField(parameters);
		validatePriceField(parameters, VOLUME_PARAMETER);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(final TradeDataHolder dataHolder,
		final Map<String, Object> parameters) {
		PriceSourceFunction priceFunc = new PriceSourceFunction(dataHolder, (PriceFieldEnum) parameters.get("price"));
		PriceSourceFunction volumeFunc = new PriceSourceFunction(dataHolder, (PriceFieldEnum) parameters.get(VOLUME_PARAMETER));
		// Both functions share the same two source objects and differ only in the boolean flag.
		// The true variant sits at index 0. Arrays.asList returns a fixed-size list.
		return Arrays.<IFunction>asList(new MoneyFlowFunction(priceFunc, volumeFunc, true),
			new MoneyFlowFunction(priceFunc, volumeFunc, false));
	}

}
