/*
 * Builds three averaged, shifted lines (jaw, teeth and lips, in that list order) from one shared
 * MIDPOINT of two configurable price fields. Each line averages the midpoint with the chosen
 * average type over its own length. It then goes to DisplacementFunction with its displace value
 * negated. getExpansionSize reports the largest of the three displace values, so a jaw displace of
 * 8, teeth of 5 and lips of 3 gives 8.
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
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 *  The Williams Alligator indicator.
 */
public class WilliamsAlligator extends StudyBuilder {
    protected static final String JAW_LENGTH_PARAMETER = "jawLength";
    protected static final String JAW_DISPLACE_PARAMETER = "jawDisplace";
    protected static final String TEETH_LENGTH_PARAMETER = "teethLength";
    protected static final String TEETH_DISPLACE_PARAMETER = "teethDisplace";
    protected static final String LIPS_LENGTH_PARAMETER = "lipsLength";
    protected static final String LIPS_DISPLACE_PARAMETER = "lipsDisplace";
    protected static final String PRICE_HIGH_PARAMETER = "priceHigh";
    protected static final String PRICE_LOW_PARAMETER = "priceLow";

    /**
     * Combines the two chosen price sources with MIDPOINT. priceHigh and priceLow can be any price
     * fields, not only HIGH and LOW.
     */
    protected static IFunction constructMedianPrice(TradeDataHolder data, PriceFieldEnum priceHigh, PriceFieldEnum priceLow) {
        IFunction highPrice = new PriceSourceFunction(data, priceHigh);
        IFunction lowPrice = new PriceSourceFunction(data, priceLow);
        return new ArithmeticFunction(highPrice, lowPrice, ArithmeticOperation.MIDPOINT);
    }

    /**
     * Gets the average for the given type from CommonFunctions and shifts it by displacementLength
     * exactly as passed. Callers pass the already negated displace value.
     */
    static IFunction constructAlligatorFunction(IFunction medianPrice, int averageLength, int displacementLength, AverageTypeEnum averageType) {
        IFunction averageFunction = CommonFunctions.constructAverage(averageType, medianPrice, averageLength);
        return new DisplacementFunction(averageFunction, displacementLength);
    }

    
    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateParameter(params, PRICE_HIGH_PARAMETER, PriceFieldEnum.class);
        validateParameter(params, PRICE_LOW_PARAMETER, PriceFieldEnum.class);
        validateInteger(params, JAW_LENGTH_PARAMETER);
        validateInteger(params, JAW_DISPLACE_PARAMETER);
        validateInteger(params, TEETH_LENGTH_PARAMETER);
        validateInteger(params, TEETH_DISPLACE_PARAMETER);
        validateInteger(params, LIPS_LENGTH_PARAMETER);
        validateInteger(params, LIPS_DISPLACE_PARAMETER);
        validateAverageField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        PriceFieldEnum priceHigh = (PriceFieldEnum)params.get(PRICE_HIGH_PARAMETER);
        PriceFieldEnum priceLow = (PriceFieldEnum)params.get(PRICE_LOW_PARAMETER);
        int jawLength = (int)params.get(JAW_LENGTH_PARAMETER);
        int jawDisplace = (int)params.get(JAW_DISPLACE_PARAMETER);
        int teethLength = (int)params.get(TEETH_LENGTH_PARAMETER);
        int teethDisplace = (int)params.get(TEETH_DISPLACE_PARAMETER);
        int lipsLength = (int)params.get(LIPS_LENGTH_PARAMETER);
        int lipsDisplace = (int)params.get(LIPS_DISPLACE_PARAMETER);
        // The "average" key is the one validateAverageField checks; unlike the other keys it has
        // no named constant.
        AverageTypeEnum averageType = (AverageTypeEnum)params.get("average");

        // One midpoint instance feeds all three averages.
        IFunction medianPrice = constructMedianPrice(data, priceHigh, priceLow);
        IFunction jawFunction = constructAlligatorFunction(medianPrice, jawLength, -jawDisplace, averageType);
        IFunction teethFunction = constructAlligatorFunction(medianPrice, teethLength, -teethDisplace, averageType);
        IFunction lipsFunction = constructAlligatorFunction(medianPrice, lipsLength, -lipsDisplace, averageType);
        return Arrays.asList(jawFunction, teethFunction, lipsFunction);
    }

    @Override
    public int getExpansionSize(Map<String, Object> params) {
        int teethDisplace = (int) params.get(TEETH_DISPLACE_PARAMETER);
        int jawDisplace = (int) params.get(JAW_DISPLACE_PARAMETER);
        int lipsDisplace = (int) params.get(LIPS_DISPLACE_PARAMETER);
        // The array always holds three values, so max() is never empty and getAsInt cannot throw.
        // The negative of this result equals the smallest shift passed to DisplacementFunction.
        return Arrays.stream(new int[] {teethDisplace, lipsDisplace, jawDisplace}).max().getAsInt();
    }
}
