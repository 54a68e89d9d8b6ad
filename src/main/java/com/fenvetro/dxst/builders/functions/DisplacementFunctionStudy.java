/*
 * Builds a one-output study that shifts the "price" series by the integer "displace" parameter
 * through DisplacementFunction. It reports the negated shift as its expansion size.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DisplacementFunctionStudy extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validateDisplace(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get("price"));
        // Casting the Object straight to int unboxes an Integer. A missing key throws
        // NullPointerException, and any other boxed type throws ClassCastException.
        int displace = (int) parameters.get("displace");
        return Collections.singletonList(new DisplacementFunction(priceSourceFunction, displace));
    }

    @Override
    public int getExpansionSize(Map<String, Object> parameters) {
        int displace = (int) parameters.get("displace");
        // Negates the shift: displace -3 gives an expansion of 3, and displace 5 gives -5.
        return -displace;
    }
}
