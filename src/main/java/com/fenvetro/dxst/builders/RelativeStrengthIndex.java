/*
 * Builds a relative strength line from one price field, averaged with the type given by the
 * "average" parameter, plus constant overbought and oversold lines. The formula itself lives in
 * CommonFunctions.constructRSI. This class only validates the five parameters, reads them and
 * arranges the three output lines.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * U(i) = Price(i) - Price(i-1)
 * D(i) = 0 if U(i) > 0
 * D(i) = U(i) otherwise
 * U(i) = U(i) if U(i) > 0
 * U(i) = 0 otherwise
 * RS(i) = Avg?(U, length)(i) / Avg?(-D, length)(i)
 * Value(i) = 100 x RS(i) / (1 + RS(i))
 * Average type for Avg? is chosen by user.
 */
public class RelativeStrengthIndex extends StudyBuilder {

    public static final String OVERBOUGHT_PARAMETER = "overbought";
    public static final String OVERSOLD_PARAMETER = "oversold";

    /**
     * Checks every key read in constructFunctionsArray, including the shared "price", "length" and
     * "average" keys.
     */
    @Override
    protected void validateParameters(Map<String, Object> params) {
        validatePriceField(params);
        validateLength(params);
        validateInteger(params, OVERBOUGHT_PARAMETER);
        validateInteger(params, OVERSOLD_PARAMETER);
        validateAverageField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");
        int length = (Integer) params.get("length");
        int overbought = (Integer) params.get(OVERBOUGHT_PARAMETER);
        int oversold = (Integer) params.get(OVERSOLD_PARAMETER);
        AverageTypeEnum averageType = (AverageTypeEnum) params.get("average");
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(data, priceField);
        // The levels are integers that become flat constant lines, e.g. 70 and 30 give lines at
        // those two values.
        IFunction overboughtF = new ConstantFunction(overbought);
        IFunction oversoldF = new ConstantFunction(oversold);
        IFunction rsi = CommonFunctions.constructRSI(priceSourceFunction, length, averageType);
        // There is no zero line; the order is value, overbought, oversold.
        return Arrays.asList(rsi, overboughtF, oversoldF);
    }
}
