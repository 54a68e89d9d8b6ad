/*
 * Builds one function: a Wilders average of the chosen price field over length bars, passed
 * through DisplacementFunction with the displace parameter as given. The expansion size it reports
 * is the negated displace, so it mirrors the shift handed to DisplacementFunction.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.WildersAverage;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The Wilders smoothing function with displacement.
 */
public class WildersSmoothing extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateLength(params);
        validatePriceField(params);
        validateDisplace(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        int length = (int) params.get("length");
        int displace = (int) params.get("displace");
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");
        PriceSourceFunction priceFunc = new PriceSourceFunction(data, priceField);
        WildersAverage wildersFunc = new WildersAverage(priceFunc, length);
        IFunction displacedFunc = new DisplacementFunction(wildersFunc, displace);
        return Collections.singletonList(displacedFunc);
    }

    @Override
    public int getExpansionSize(Map<String, Object> params) {
        int displace = (int) params.get("displace");
        // Negates the shift: displace −3 yields 3, displace 2 yields −2, and 0 yields 0.
        return -displace;
    }
}
