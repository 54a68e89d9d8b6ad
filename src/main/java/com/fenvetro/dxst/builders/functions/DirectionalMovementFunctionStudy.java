/*
 * Builds a one-output study that feeds two price series, chosen under the "mainDiff" and "auxDiff"
 * keys, into DirectionalMovementFunction. Both keys are checked in validateParameters.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.DirectionalMovementFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DirectionalMovementFunctionStudy extends StudyBuilder {
    private static final String MAIN_DIFF = "mainDiff";
    private static final String AUX_DIFF = "auxDiff";

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters, MAIN_DIFF);
        validatePriceField(parameters, AUX_DIFF);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        // Each key gets its own PriceSourceFunction over the same trade data. The main source is
        // passed first and the auxiliary source second, so swapping them swaps their roles in the
        // function.
        PriceSourceFunction mainDiff = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get(MAIN_DIFF));
        PriceSourceFunction auxDiff = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get(AUX_DIFF));
        return Collections.singletonList(new DirectionalMovementFunction(mainDiff, auxDiff));
    }
}
