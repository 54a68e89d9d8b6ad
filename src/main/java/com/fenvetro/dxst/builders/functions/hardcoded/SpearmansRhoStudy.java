/*
 * Builds a study with one SpearmansRho series over a price field and length, using the same
 * validation and PriceSourceFunction wiring as the length-based builders in the other package.
 */
package com.fenvetro.dxst.builders.functions.hardcoded;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.hardcoded.SpearmansRho;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @see SpearmansRho
 */
public class SpearmansRhoStudy extends StudyBuilder {

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
        validateLength(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder holder, Map<String, Object> parameters) {
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(holder, (PriceFieldEnum)parameters.get("price"));
        int length = (int)parameters.get("length");
        // A new SpearmansRho and a new price source are created on every call, so studies built
        // from the same builder share no state.
        IFunction f = new SpearmansRho(priceSourceFunction, length);
        return Collections.singletonList(f);
    }
}
