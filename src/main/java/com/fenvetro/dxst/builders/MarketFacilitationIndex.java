/*
 * Computes the Market Facilitation Index as (high - low) / volume * 100 on each bar; it takes no
 * parameters of its own and returns a single line.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The <code>MarketFacilitationIndex</code> class represents Market Facilitation Index study.
 */
public class MarketFacilitationIndex extends StudyBuilder {
    /**
     * No validateParameters override appears here, and the parameters map is never read.
     */
    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder dataHolder, Map<String, Object> parameters) {
        PriceSourceFunction highPriceFun = new PriceSourceFunction(dataHolder, PriceFieldEnum.HIGH);
        PriceSourceFunction lowPriceFun = new PriceSourceFunction(dataHolder, PriceFieldEnum.LOW);
        PriceSourceFunction volumeFun = new PriceSourceFunction(dataHolder, PriceFieldEnum.VOLUME);
        ConstantFunction c100Fun = new ConstantFunction(100d);

        // The range is divided by volume with DIV_ZERO, then scaled by 100; high 105, low 100 and
        // volume 1000 give 5 / 1000 * 100 = 0.5.
        IFunction mfi = new ArithmeticFunction(
                new ArithmeticFunction(
                        new ArithmeticFunction(highPriceFun, lowPriceFun, ArithmeticOperation.MINUS), volumeFun, ArithmeticOperation.DIV_ZERO),
                        c100Fun,
                ArithmeticOperation.MULT);

        return Collections.singletonList(mfi);
    }
}
