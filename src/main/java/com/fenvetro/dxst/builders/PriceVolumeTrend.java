/*
 * Builds one line: the change of Close relative to the previous bar, multiplied by Volume and
 * summed cumulatively. It takes no parameters, so validateParameters is not overridden and the
 * params map is ignored.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CumulativeSumFunction;
import com.fenvetro.dxst.functions.DiffDivPrevFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.WindowFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Value(i) = Sum((Close(j) - Close(j-1)) / Close(j-1) x Volume(j), j = 0..i).
 */
public class PriceVolumeTrend extends StudyBuilder {

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        PriceSourceFunction close = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);
        PriceSourceFunction volume = new PriceSourceFunction(data, PriceFieldEnum.VOLUME);
        DiffDivPrevFunction diffDivPrev = new DiffDivPrevFunction(close);
        // Example: Close 100 then 102 with Volume 1000 gives 0.02 x 1000 = 20, which is added to
        // the running total.
        ArithmeticFunction pv = new ArithmeticFunction(diffDivPrev, volume, ArithmeticOperation.MULT);
        // The cumulative sum is wrapped in a WindowFunction with arguments 0 and true, and that
        // wrapped sum is the only line returned.
        IFunction pvt = new WindowFunction(new CumulativeSumFunction(pv), 0, true);
        return Collections.singletonList(pvt);
    }
}
