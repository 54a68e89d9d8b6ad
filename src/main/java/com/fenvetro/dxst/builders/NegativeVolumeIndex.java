/*
 * Produces one series: a negative volume index function fed by the volume and close price fields
 * of the trade data. It takes no parameters.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.NegativeVolumeIndexFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NegativeVolumeIndex extends StudyBuilder {
    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        IFunction volume = new PriceSourceFunction(data, PriceFieldEnum.VOLUME);
        IFunction close = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);
        // Volume is passed first and close second, and the function's constructor expects that
        // order.
        IFunction nvi = new NegativeVolumeIndexFunction(volume, close);
        return Collections.singletonList(nvi);
    }
}
