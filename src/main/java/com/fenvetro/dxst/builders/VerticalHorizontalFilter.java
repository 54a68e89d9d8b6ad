/*
 * Builds one function that compares how far prices spread with how far they travelled over the
 * same window. It divides, through DIV_ZERO, the absolute gap between the highest high and the
 * lowest low over length bars by the sum of absolute close-to-close changes over length bars. For
 * length 3, with a highest high of 12, a lowest low of 8 and close changes of +1, −2 and +1, the
 * ratio is 4 / 4 = 1.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.AbsFunction;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.DiffPrevFunction;
import com.fenvetro.dxst.functions.HighestFunction;
import com.fenvetro.dxst.functions.LowestFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.SumFunction;
import com.fenvetro.dxst.functions.WindowFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class VerticalHorizontalFilter extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> params) {
        this.validateLength(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        // The "length" key is the one validateLength checks. The same window size drives both the
        // extremes and the sum, so the numerator and denominator always cover the same bars.
        int length = (int)params.get("length");
        PriceSourceFunction highPrice = new PriceSourceFunction(data, PriceFieldEnum.HIGH);
        HighestFunction highest = new HighestFunction(highPrice, length);
        PriceSourceFunction lowPrice = new PriceSourceFunction(data, PriceFieldEnum.LOW);
        LowestFunction lowest = new LowestFunction(lowPrice, length);
        // The absolute value keeps the numerator non-negative whichever of the two extremes is
        // larger.
        AbsFunction numerator = new AbsFunction(new ArithmeticFunction(highest, lowest, ArithmeticOperation.MINUS));
        PriceSourceFunction closePrice = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);
        DiffPrevFunction closeDiff = new DiffPrevFunction(closePrice);
        AbsFunction absCloseDiff = new AbsFunction(closeDiff);
        SumFunction denominator = new SumFunction(absCloseDiff, length);
        IFunction vhf = new WindowFunction(new ArithmeticFunction(numerator, denominator, ArithmeticOperation.DIV_ZERO), 0, true);
        return Arrays.asList(vhf);
    }
}
