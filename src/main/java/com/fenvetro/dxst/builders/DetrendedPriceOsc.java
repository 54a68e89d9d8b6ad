/*
 * Builds a detrended price oscillator line and a zero line: the chosen price minus a simple moving
 * average, over length bars, of that price displaced by -(length / 2 + 1).
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DetrendedPriceOsc extends StudyBuilder {

	@Override
	protected void validateParameters(Map<String, Object> params) {
		validateLength(params);
		validatePriceField(params);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
		final PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");
		final int length = (Integer) params.get("length");
		// Integer division lets an even length and the next odd one share a shift: 20 and 21 both
		// give 10 + 1 = 11.
		final int disp = length / 2 + 1;

		final PriceSourceFunction price = new PriceSourceFunction(data, priceField);
		final DisplacementFunction dispPriceAv = new DisplacementFunction(price, -disp);
		final MovingAverageSimple sma = new MovingAverageSimple(dispPriceAv, length);
		// Subtracts the displaced average from the undisplaced price of the same bar.
		final IFunction dpo = new ArithmeticFunction(price, sma, ArithmeticOperation.MINUS);
		final IFunction zero = new ZeroFunction();
		return Arrays.asList(dpo, zero);
	}
}
