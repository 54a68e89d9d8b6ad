/*
 * Builds the MACD study with four outputs in a fixed order: the MACD line, its signal average,
 * their difference and a zero line. constructFunctionsArray reads three lengths, a price field and
 * an average type from the parameter map, feeds the price series into getMACDValue, then averages
 * that result again for the signal.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Moving Average Convergence Divergence:
 * MACD(i) = Avg?(Price, fastLength)(i) - Avg?(Price, slowLength)(i),
 * Signal(i) = Avg?(MACD, macdLength)(i), Diff(i) = MACD(i) - Signal(i).
 */
public class MACD extends StudyBuilder {
    /**
     * Map keys shared by validation and construction, so both read the same entries.
     */
    private static final String FAST_LENGTH = "fastLength";
    private static final String SLOW_LENGTH = "slowLength";
    private static final String MACD_LENGTH = "macdLength";

    /**
     * Fast average minus slow average of the same source.
     */
    public static IFunction getMACDValue(int fastLength, int slowLength, AverageTypeEnum averageType, IFunction price) {
        IFunction fastAverage = CommonFunctions.constructAverage(averageType, price, fastLength);
        IFunction slowAverage = CommonFunctions.constructAverage(averageType, price, slowLength);
        return new ArithmeticFunction(fastAverage, slowAverage, ArithmeticOperation.MINUS);
    }

    @Override
    protected void validateParameters(Map<String, Object> params) {
        // Each length key must hold an integer, because constructFunctionsArray casts all three
        // with (Integer).
        validateInteger(params, FAST_LENGTH);
        validateInteger(params, SLOW_LENGTH);
        validateInteger(params, MACD_LENGTH);
        validatePriceField(params);
        validateAverageField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        int fastLength = (Integer) params.get(FAST_LENGTH);
        int slowLength = (Integer) params.get(SLOW_LENGTH);
        // macdLength is the signal period; with 12, 26 and 9 the signal averages nine MACD values
        // and starts at offset max(12, 26) - 1 = 25.
        int macdLength = (Integer) params.get(MACD_LENGTH);
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");
        AverageTypeEnum averageType = (AverageTypeEnum) params.get("average");

        IFunction macd = getMACDValue(fastLength, slowLength, averageType, new PriceSourceFunction(data, priceField));
        // The signal starts at the first bar where the slower average has a value.
        IFunction signal = CommonFunctions.constructAverage(averageType, macd, macdLength,
                Math.max(fastLength, slowLength) - 1);
        // With MACD 1.2 and signal 0.9 the difference is 0.3, and it changes sign where the two
        // lines cross.
        IFunction diff = new ArithmeticFunction(macd, signal, ArithmeticOperation.MINUS);
        // Arrays.asList gives a fixed-size list holding macd, signal, diff and zero in that order.
        return Arrays.asList(macd, signal, diff, new ZeroFunction());
    }
}
