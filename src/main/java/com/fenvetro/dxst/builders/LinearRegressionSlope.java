/*
 * Computes the linear regression slope of one price field without a regression fit, as 6 * (WMA -
 * SMA) / (length - 1) over length bars. constructFunctionsArray returns that single line, and the
 * public static builder lets the same expression be built from outside the class.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.MovingAverageWeighted;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The <code>LinearRegressionSlope</code> class represents Linear Regression Slope study.
 *
 *
 * Definition function: LinRegSlope (L) = 6.0 x [WMA(L) - SMA(L)] / (L-1.0).
 */
public class LinearRegressionSlope extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validateLength(parameters);
        validatePriceField(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder dataHolder, Map<String, Object> parameters) {
        int length = (int) parameters.get("length");
        PriceFieldEnum priceField = (PriceFieldEnum)parameters.get("price");

        return Collections.singletonList(constructLinearRegressionSlope(dataHolder, length, priceField));
    }

    public static IFunction constructLinearRegressionSlope(TradeDataHolder dataHolder, int length, PriceFieldEnum priceField) {
        IFunction c6 = new ConstantFunction(6);
        IFunction priceSource = new PriceSourceFunction(dataHolder, priceField);
        IFunction priceWma = new MovingAverageWeighted(priceSource, length);
        IFunction priceSma = new MovingAverageSimple(priceSource, length);
        // The divisor is fixed when the study is built; with length 1 it is 0, and DIV is applied
        // to it.
        IFunction lengthMinusOne = new ConstantFunction(length - 1);

        IFunction priceWmaMinusPriceSma =
            new ArithmeticFunction(priceWma, priceSma, ArithmeticOperation.MINUS);
        IFunction priceWmaMinusPriceSmaMultBy6 =
            new ArithmeticFunction(priceWmaMinusPriceSma, c6, ArithmeticOperation.MULT);
        // Traced through: WMA 3.667 and SMA 3 over length 5 give (3.667 - 3) * 6 / 4 = 1.0 per
        // bar.
        return new ArithmeticFunction(priceWmaMinusPriceSmaMultBy6, lengthMinusOne, ArithmeticOperation.DIV);
    }
}
