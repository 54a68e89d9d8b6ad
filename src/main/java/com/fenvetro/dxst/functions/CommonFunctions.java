/*
 * Builds indicator function trees over a trade data holder by wiring price source functions into
 * arithmetic, range and moving-average nodes. Each builder creates fresh price source nodes
 * instead of reusing nodes from other calls, while the four constants are shared static instances.
 * constructAverage is the common switch that turns an average type into a concrete average node.
 * Builders such as constructADX compose larger trees by calling constructDirectionalIndex,
 * constructTrueRange and constructAverage.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.TradeDataHolder;

import java.util.Arrays;
import java.util.List;

/**
 * Helper class that constructs common functions or function combinations used in built in strategies.
 */
public final class CommonFunctions {

	/**
	 * ConstantFunction stores only its value, so these single instances can be placed in any
	 * number of built trees.
	 */
	private static final ConstantFunction C_M1 = new ConstantFunction(-1.0D);

	private static final ConstantFunction C_1 = new ConstantFunction(1.0D);

	private static final ConstantFunction C_50 = new ConstantFunction(50.0D);

	private static final ConstantFunction C_100 = new ConstantFunction(100.0D);

	private CommonFunctions() {

	}

	/**
	 * Constructs true range function using lowest, close and high prices.
	 * 
	 * @param data data source.
	 * @return true range function constructed using data prices.
	 */
	public static IFunction constructTrueRange(TradeDataHolder data) {
		PriceSourceFunction low = new PriceSourceFunction(data, PriceFieldEnum.LOW);
		PriceSourceFunction close = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);
		PriceSourceFunction high = new PriceSourceFunction(data, PriceFieldEnum.HIGH);

		return new TrueRangeFunction(low, close, high);
	}

	/**
	 * Constructs all necessary functions for stochastic oscillator using data prices.
	 * 
	 * @param data data source.
	 * @param dperiod period for %D line smoothing
	 * @param overbought overbought level
	 * @param oversold oversold level
	 * @param kperiod %K period
	 * @param slowing the initial slowing of %K (1 is no slowing)
	 * @param averageTypeEnum type of the moving average.
	 * 
	 * @return list of two functions constructed using data prices and two constant functions, defining overbought
	 * and oversold level.
	 */
	public static List<IFunction> constructStochastic(TradeDataHolder data, int dperiod, int overbought, int oversold,
			int kperiod, int slowing, AverageTypeEnum averageTypeEnum) {
		// k and kd are two separate but identically built %K trees, each averaged with length
		// slowing. Only kd feeds the %D average, whose offset slowing + kperiod adds up the two
		// lengths before it.
		IFunction k = constructAverage(averageTypeEnum, constructStochasticFastKbyData(data, kperiod), slowing, kperiod);
		IFunction kd = constructAverage(averageTypeEnum, constructStochasticFastKbyData(data, kperiod), slowing,
				kperiod);
		IFunction d = constructAverage(averageTypeEnum, kd, dperiod, slowing + kperiod);

		IFunction bounds_a = new ConstantFunction(overbought);
		IFunction bounds_b = new ConstantFunction(oversold);

		// Returns four functions in the order %K, %D, overbought constant, oversold constant.
		return Arrays.asList(k, d, bounds_a, bounds_b);
	}

	public static IFunction constructStochasticFastKbyData(TradeDataHolder data, int length) {
		IFunction loPrice = new PriceSourceFunction(data, PriceFieldEnum.LOW);
		IFunction hiPrice = new PriceSourceFunction(data, PriceFieldEnum.HIGH);
		IFunction priceSource = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);

		IFunction lowest = new LowestFunction(loPrice, length);
		IFunction hiFunc = new HighestFunction(hiPrice, length);
		IFunction range = new ArithmeticFunction(hiFunc, lowest, ArithmeticOperation.MINUS);

		// The result is 100 * (close - lowest) / range.
		return getStochasticFastK(priceSource, lowest, range);
	}

	public static IFunction getStochasticFastK(IFunction price, IFunction lowest, IFunction range) {
		IFunction nom = new ArithmeticFunction(price, lowest, ArithmeticOperation.MINUS);
		// DIV_ZERO makes a zero range yield 0 instead of infinity. For example, close 15, lowest
		// 10 and range 20 give 100 * 5 / 20 = 25.
		IFunction div = new ArithmeticFunction(nom, range, ArithmeticOperation.DIV_ZERO);
		return new ArithmeticFunction(div, C_100, ArithmeticOperation.MULT);
	}

	public static IFunction constructAwesomeOscillatorFunc(TradeDataHolder data) {
		// Median prices
		IFunction avgShort = new MovingAverageSimple(createMidpointFunction(data), 5);
		IFunction avgLong = new MovingAverageSimple(createMidpointFunction(data), 34);

		return new ArithmeticFunction(avgShort, avgLong, ArithmeticOperation.MINUS);
	}

	private static ArithmeticFunction createMidpointFunction(TradeDataHolder data) {
		return new ArithmeticFunction(new PriceSourceFunction(data, PriceFieldEnum.LOW), new PriceSourceFunction(data,
				PriceFieldEnum.HIGH), ArithmeticOperation.MIDPOINT);
	}

	public static IFunction constructAccumulationDistributionFunc(TradeDataHolder data) {
		// Each index contributes volume times the close location value, and CumulativeSumFunction
		// adds these contributions up from index 0.
		IFunction clv = new CloseLocationValueFunction(new PriceSourceFunction(data, PriceFieldEnum.LOW),
				new PriceSourceFunction(data, PriceFieldEnum.CLOSE), new PriceSourceFunction(data, PriceFieldEnum.HIGH));

		return new CumulativeSumFunction(new ArithmeticFunction(new PriceSourceFunction(data, PriceFieldEnum.VOLUME),
				clv, ArithmeticOperation.MULT));
	}

	public static IFunction constructHighLowDiff(TradeDataHolder data) {
		IFunction highPrice = new PriceSourceFunction(data, PriceFieldEnum.HIGH);
		IFunction lowPrice = new PriceSourceFunction(data, PriceFieldEnum.LOW);
		return new ArithmeticFunction(highPrice, lowPrice, ArithmeticOperation.MINUS);
	}

	public static IFunction constructHighLowCloseSum(TradeDataHolder data) {
		PriceSourceFunction lowPrice = new PriceSourceFunction(data, PriceFieldEnum.LOW);
		PriceSourceFunction closePrice = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);
		PriceSourceFunction highPrice = new PriceSourceFunction(data, PriceFieldEnum.HIGH);

		// Low plus close plus high; for example, 9 + 10 + 11 = 30.
		IFunction sumlLowClose = new ArithmeticFunction(lowPrice, closePrice, ArithmeticOperation.PLUS);

		return new ArithmeticFunction(sumlLowClose, highPrice, ArithmeticOperation.PLUS);
	}

	public static IFunction constructRVI(TradeDataHolder data) {
		IFunction openPrice = new PriceSourceFunction(data, PriceFieldEnum.OPEN);
		IFunction highPrice = new PriceSourceFunction(data, PriceFieldEnum.HIGH);
		IFunction lowPrice = new PriceSourceFunction(data, PriceFieldEnum.LOW);
		IFunction closePrice = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);

		// Computes (close - open) / (high - low), with a zero range giving 0. For example, open
		// 10, close 12, high 14 and low 10 give 2 / 4 = 0.5.
		return new ArithmeticFunction(new ArithmeticFunction(closePrice, openPrice, ArithmeticOperation.MINUS),
				new ArithmeticFunction(highPrice, lowPrice, ArithmeticOperation.MINUS), ArithmeticOperation.DIV_ZERO);
	}

	public static IFunction constructATR(TradeDataHolder data, int length) {
		return new MovingAverageSimple(constructTrueRange(data), length);
	}

	public static IFunction constructDirectionalIndex(TradeDataHolder data, final int length, final boolean isPlus,
			AverageTypeEnum averageType) {
		IFunction priceLow = new PriceSourceFunction(data, PriceFieldEnum.LOW);
		// The change of the low is negated, so a low falling from 10 to 8 gives +2, which can then
		// be compared with the rise of the high.
		IFunction lowDiff = new ArithmeticFunction(new DiffPrevFunction(priceLow), C_M1, ArithmeticOperation.MULT);
		IFunction priceHigh = new PriceSourceFunction(data, PriceFieldEnum.HIGH);
		IFunction hiDiff = new DiffPrevFunction(priceHigh);

		// Swapping the arguments decides which move is kept: the plus index keeps the high's move
		// when it is positive and beats the low's move, and the minus index does the reverse.
		IFunction dm = isPlus ? new DirectionalMovementFunction(hiDiff, lowDiff) : new DirectionalMovementFunction(
				lowDiff, hiDiff);

		IFunction atr = constructAverage(averageType, constructTrueRange(data), length, length);

		// Computes 100 * average(dm) / average(true range), both averaged with the same type and
		// length; a zero average true range gives 0.
		return new ArithmeticFunction(new ArithmeticFunction(constructAverage(averageType, dm, length, length),
				C_100, ArithmeticOperation.MULT), atr, ArithmeticOperation.DIV_ZERO);
	}

	public static IFunction constructADX(TradeDataHolder data, int length, AverageTypeEnum averageType) {
		IFunction dx = new DirectionalIndexFunction(constructDirectionalIndex(data, length, true, averageType),
				constructDirectionalIndex(data, length, false, averageType));
		// The averaged DX is passed an offset of 2 * length, twice the offset used for each
		// directional index.
		IFunction adx = constructAverage(averageType, dx, length, 2 * length);

		return new WindowFunction(adx, 0, true);
	}

	public static IFunction constructRSI(IFunction priceSourceFunction, int length, AverageTypeEnum averageType) {
		// net averages the signed changes and tot averages their absolute values. 50 * (net / tot
		// + 1) then maps the ratio onto an RSI scale: a ratio of 0.4 gives 50 * 1.4 = 70, and a
		// zero tot gives a ratio of 0 and an RSI of 50.
		IFunction net = constructAverage(averageType, new DiffPrevFunction(priceSourceFunction), length, length);
		IFunction tot = constructAverage(averageType, new AbsFunction(new DiffPrevFunction(priceSourceFunction)),
				length, length);
		ArithmeticFunction chgRatio = new ArithmeticFunction(net, tot, ArithmeticOperation.DIV_ZERO);
		return new WindowFunction(new ArithmeticFunction(C_50, new ArithmeticFunction(chgRatio, C_1,
				ArithmeticOperation.PLUS), ArithmeticOperation.MULT), 0, true);
	}

	public static IFunction constructAverage(AverageTypeEnum averageType, IFunction source, int length,
			Integer offset) {
		IFunction result;
		switch (averageType) {
		case SIMPLE:
			result = new MovingAverageSimple(source, length);
			break;
		case WILDERS:
			result = new WildersAverage(source, length);
			break;
		case WEIGHTED:
			result = new MovingAverageWeighted(source, length);
			break;
		case EXPONENTIAL:
			// Only the exponential average uses offset; a null offset selects its constructor that
			// takes no offset.
			if (offset == null) {
				result = new MovingAverageExponential(source, length);
			} else {
				result = new MovingAverageExponential(source, length, offset);
			}
			break;
		default:
			// An average type without a case here fails with IllegalArgumentException, and a null
			// type throws NullPointerException at the switch.
			throw new IllegalArgumentException("Average type: " + averageType + " is not supported");
		}
		return result;
	}

	public static IFunction constructAverage(AverageTypeEnum averageType, IFunction source, int length) {
		// Overload for callers that have no offset to pass.
		return constructAverage(averageType, source, length, null);
	}
}
