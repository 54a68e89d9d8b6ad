package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.hardcoded.FractalOperation;
import com.fenvetro.dxst.functions.hardcoded.WilliamsFractalFilter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The Williams Fractal study with up and down fractal functions.
 */
public class WilliamsFractal extends StudyBuilder {
    /**
     * Bars on each side compared when detecting a fractal.
     */
    protected static final String OFFSET_PARAMETER = "offset";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateInteger(params, OFFSET_PARAMETER);
    }

    /**
     * Returns a list of two functions. The first is the up fractal on highs, the second is the down fractal on lows.
     */
    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        int offset = (int)params.get(OFFSET_PARAMETER);
        PriceSourceFunction priceHigh = new PriceSourceFunction(data, PriceFieldEnum.HIGH);
        PriceSourceFunction priceLow = new PriceSourceFunction(data, PriceFieldEnum.LOW);
        // Up fractals are filtered on highs and down fractals on lows with the same offset.
        IFunction upFractal = new WilliamsFractalFilter(priceHigh, offset, FractalOperation.UP);
        IFunction downFractal = new WilliamsFractalFilter(priceLow, offset, FractalOperation.DOWN);
        return Arrays.asList(upFractal, downFractal);
    }
}
