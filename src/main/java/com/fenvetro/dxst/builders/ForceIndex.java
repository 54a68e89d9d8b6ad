/*
 * Builds a force index line and a zero line: the change in close times volume, smoothed by
 * MovingAverageExponential over length bars.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.DiffPrevFunction;
import com.fenvetro.dxst.functions.MovingAverageExponential;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ForceIndex extends StudyBuilder {


	@Override
	protected void validateParameters(Map<String, Object> params) {
		validateLength(params);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
		final int length = (Integer) params.get("length");
		final DiffPrevFunction closeDiff = new DiffPrevFunction(new PriceSourceFunction(data, PriceFieldEnum.CLOSE));
		// For example, a close change of +0.5 on a volume of 2000 gives 1000 for that bar before
		// smoothing; a falling close gives a negative value.
		final ArithmeticFunction cv = new ArithmeticFunction(closeDiff, new PriceSourceFunction(data, PriceFieldEnum.VOLUME), ArithmeticOperation.MULT);
		// A third argument of 1 goes to MovingAverageExponential along with length, while the
		// other builders here use the two-argument form.
		final IFunction fi = new MovingAverageExponential(cv, length, 1);
		final IFunction zero = new ZeroFunction();
		return Arrays.asList(fi, zero);
	}
}
