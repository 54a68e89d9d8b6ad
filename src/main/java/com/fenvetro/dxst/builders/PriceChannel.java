/*
 * Builds a two-line price channel from the rolling highest High and the rolling lowest Low over
 * "length" bars. Both lines get the same displacement of shiftLength - 1. validateParameters
 * checks both integer keys, and constructFunctionsArray chains a source, an extreme and a
 * displacement function for each line. getExpansionSize reports the shift negated.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.HighestFunction;
import com.fenvetro.dxst.functions.LowestFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * High(i) = Highest(High, Length) displaced by shiftLength - 1.
 * Low(i) = Lowest(Low, Length) displaced by shiftLength - 1.
 */
public class PriceChannel extends StudyBuilder {

    /**
     * Parameter key for the shift; the displacement applied is one less than this value, so
     * shiftLength 1 gives a displacement of 0.
     */
    public static final String SHIFT_LENGTH_PARAMETER = "shiftLength";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateLength(params);
        validateInteger(params, SHIFT_LENGTH_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        // The casts expect Integer values; a missing key fails on unboxing with a
        // NullPointerException.
        int length = (Integer) params.get("length");
        int shiftLength = (Integer) params.get(SHIFT_LENGTH_PARAMETER);

        PriceSourceFunction highPrice = new PriceSourceFunction(data, PriceFieldEnum.HIGH);
        HighestFunction high = new HighestFunction(highPrice, length);
        IFunction highestDisplaced = new DisplacementFunction(high, shiftLength - 1);
        PriceSourceFunction lowPrice = new PriceSourceFunction(data, PriceFieldEnum.LOW);
        LowestFunction low = new LowestFunction(lowPrice, length);
        IFunction lowestDisplaced = new DisplacementFunction(low, shiftLength - 1);
        // The upper line comes first and the lower line second.
        return Arrays.asList(highestDisplaced, lowestDisplaced);
    }

    @Override
    public int getExpansionSize(Map<String, Object> params) {
        int shiftLength = (Integer) params.get(PriceChannel.SHIFT_LENGTH_PARAMETER);
        // Returns the shift negated, e.g. shiftLength 3 returns -3.
        return -shiftLength;
    }
}
