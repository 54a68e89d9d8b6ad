/*
 * Builds one oscillator line and reads no parameters. It divides the smoothed upward moves of the
 * high by the sum of smoothed upward high moves and smoothed downward low moves, scales the result
 * by 100 and wraps it in a WindowFunction.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.DiffPrevFunction;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.WindowFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DeMarker extends StudyBuilder {

	/**
	 * Keeps only rises of the high: each bar's high difference is clamped below at zero, so +3
	 * stays 3 and -2 becomes 0. The result goes into MovingAverageSimple with a fixed length of 8.
	 */
	private static MovingAverageSimple constructHighAverageFunction(TradeDataHolder data) {
		final DiffPrevFunction highDiff = new DiffPrevFunction(new PriceSourceFunction(data, PriceFieldEnum.HIGH));
		final ArithmeticFunction highDiffPos = new ArithmeticFunction(new ZeroFunction(), highDiff, ArithmeticOperation.MAX);
		return new MovingAverageSimple(highDiffPos, 8);
	}

	private static MovingAverageSimple constructLowAverageFunction(TradeDataHolder data) {
		final DiffPrevFunction lowDiff = new DiffPrevFunction(new PriceSourceFunction(data, PriceFieldEnum.LOW));
		// Negating first turns a falling low into a positive value: a low difference of -2 becomes
		// 2 and survives the MAX with zero, while a rise becomes 0.
		final ArithmeticFunction negLowDiff = new ArithmeticFunction(new ZeroFunction(), lowDiff, ArithmeticOperation.MINUS);
		final ArithmeticFunction lowDiffPos = new ArithmeticFunction(new ZeroFunction(), negLowDiff, ArithmeticOperation.MAX);
		return new MovingAverageSimple(lowDiffPos, 8);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
		final ConstantFunction c100 = new ConstantFunction(100);
		final IFunction function = new ArithmeticFunction(constructHighAverageFunction(data), constructLowAverageFunction(data), ArithmeticOperation.PLUS);
		// The result is highAvg / (highAvg + lowAvg) * 100, e.g. 3 / (3 + 1) * 100 = 75. The
		// numerator is a separate high-average chain, built by a second call, not the instance
		// used in the sum.
		final IFunction dm = new WindowFunction(new ArithmeticFunction(new ArithmeticFunction(constructHighAverageFunction(data), function, ArithmeticOperation.DIV_ZERO), c100, ArithmeticOperation.MULT), 0, true); //HARDCODE
		return Collections.singletonList(dm);
	}
}
