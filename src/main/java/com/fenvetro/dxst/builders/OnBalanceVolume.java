/*
 * Builds an on-balance volume line. The close price change from the previous bar is reduced to its
 * sign and multiplied by that bar's volume. The products are accumulated by a cumulative sum,
 * which is wrapped in a WindowFunction.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CumulativeSumFunction;
import com.fenvetro.dxst.functions.DiffPrevFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.SignFunction;
import com.fenvetro.dxst.functions.WindowFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OnBalanceVolume extends StudyBuilder {
    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        PriceSourceFunction close = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);
        PriceSourceFunction volume = new PriceSourceFunction(data, PriceFieldEnum.VOLUME);
        DiffPrevFunction diffPrev = new DiffPrevFunction(close);
        SignFunction sign = new SignFunction(diffPrev);
        // When the close moves from 10 to 11 on a volume of 500, this bar contributes the sign of
        // the change times 500 to the running total.
        ArithmeticFunction bv = new ArithmeticFunction(sign, volume, ArithmeticOperation.MULT);
        // The window wrapper is applied with the same arguments, 0 and true, as in the parabolic
        // SAR builder.
        IFunction obv = new WindowFunction(new CumulativeSumFunction(bv), 0, true);
        return Collections.singletonList(obv);
    }
}
