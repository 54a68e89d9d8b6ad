/*
 * Scales a Spearman rank correlation of one price field by 100. It returns that line with its
 * simple moving average and three horizontal reference lines. createRCI builds the scaled chain
 * from the "price" and "length" parameters. constructFunctionsArray calls it twice, once for the
 * plotted line and once as input to the average, so the two lines use separate function instances.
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
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;
import com.fenvetro.dxst.functions.hardcoded.SpearmansRho;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Value(i) = 100.0 x Spearman(Price, length)(i)
 */
public class RankCorrelationIndex extends StudyBuilder {

    /**
     * The overbought and oversold levels are whole numbers that become constant lines.
     */
    public static final String OVERBOUGHT_PARAMETER = "overbought";
    public static final String OVERSOLD_PARAMETER = "oversold";
    /**
     * Window of the simple moving average applied to the scaled correlation.
     */
    public static final String AVERAGE_LENGTH = "averageLength";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validatePriceField(params);
        validateLength(params);
        validateInteger(params, OVERBOUGHT_PARAMETER);
        validateInteger(params, OVERSOLD_PARAMETER);
        validateInteger(params, AVERAGE_LENGTH);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        int overbought = (Integer) params.get(OVERBOUGHT_PARAMETER);
        int oversold = (Integer) params.get(OVERSOLD_PARAMETER);
        int averageLength = (Integer) params.get(AVERAGE_LENGTH);
        final IFunction zero = new ZeroFunction();
        IFunction rci = createRCI(data, params);
        IFunction rciAverage = new MovingAverageSimple(createRCI(data, params), averageLength);
        // Output order is correlation, its average, overbought, zero, oversold; any code that
        // depends on positions relies on this order.
        return Arrays.asList(rci, rciAverage, new ConstantFunction(overbought), zero,
            new ConstantFunction(oversold));
    }

    private static IFunction createRCI(TradeDataHolder data, Map<String, Object> params) {
        int length = (Integer) params.get("length");
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");
        PriceSourceFunction priceSource = new PriceSourceFunction(data, priceField);
        IFunction spearmansRho = new SpearmansRho(priceSource, length);
        // A rho of 0.4 yields 40, so the line spans -100 to 100 while rho stays within [-1, 1].
        return new ArithmeticFunction(spearmansRho, new ConstantFunction(100.0),
            ArithmeticOperation.MULT);
    }
}
