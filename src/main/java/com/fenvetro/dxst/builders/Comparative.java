/*
 * Exposes the close price from tradeDataHolder as the study's only line. It reads no parameters
 * and overrides no validation.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Comparative extends StudyBuilder {
    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        // The price field is fixed at CLOSE, unlike the builders that read a "price" parameter.
        IFunction function = new PriceSourceFunction(tradeDataHolder, PriceFieldEnum.CLOSE);
        return Collections.singletonList(function);
    }
}
