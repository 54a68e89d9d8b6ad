/*
 * Builds a one-output study that combines two parameter-selected price series, read under the
 * "diPlus" and "diMinus" keys, in DirectionalIndexFunction. Both keys are checked in
 * validateParameters.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.DirectionalIndexFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DirectionalIndexFunctionStudy extends StudyBuilder {
    private static final String DI_PLUS = "diPlus";
    private static final String DI_MINUS = "diMinus";

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters, DI_MINUS);
        validatePriceField(parameters, DI_PLUS);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        // Validation checks minus before plus, but construction passes the plus source first and
        // the minus source second. The constructor argument order, not the check order, decides
        // each series' role.
        PriceSourceFunction diPlus = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get(DI_PLUS));
        PriceSourceFunction diMinus = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get(DI_MINUS));
        return Collections.singletonList(new DirectionalIndexFunction(diPlus, diMinus));
    }
}
