/*
 * Builds a study of one NegativeVolumeIndexFunction fed by two price sources, one chosen by
 * "volume" and one by "close". It takes no "price" or "length" entry. Each of its keys goes
 * through validatePriceField, so each must name a PriceFieldEnum.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.NegativeVolumeIndexFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NegativeVolumeIndexFunctionStudy extends StudyBuilder {

	/**
	 * This key and CLOSE_PARAMETER are each read twice, once to validate and once to build, so
	 * they must stay in step.
	 */
	private static final String VOLUME_PARAMETER = "volume";
	private static final String CLOSE_PARAMETER = "close";

	@Override
	protected void validateParameters(final Map<String, Object> parameters) {
		validatePriceField(parameters, VOLUME_PARAMETER);
		validatePriceField(parameters, CLOSE_PARAMETER);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(final TradeDataHolder dataHolder,
		final Map<String, Object> parameters) {
		PriceSourceFunction volumeFunc = new PriceSourceFunction(dataHolder, (PriceFieldEnum) parameters.get(VOLUME_PARAMETER));
		PriceSourceFunction closeFunc = new PriceSourceFunction(dataHolder, (PriceFieldEnum) parameters.get(CLOSE_PARAMETER));
		// The volume source goes first and the close source second. Swapping the arguments would
		// feed each series into the other's slot.
		return Collections.singletonList((IFunction) new NegativeVolumeIndexFunction(volumeFunc, closeFunc));
	}

}
