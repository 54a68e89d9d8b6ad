/*
 * Builds three bands around a simple moving average of one price field. The middle band is the
 * average itself; the outer bands add and subtract multiplierFactor times an average true range
 * over atrLength bars. Every band is shifted by the same "displace" amount, and getExpansionSize
 * reports that amount negated. Each band gets its own SMA and ATR instances from priceSma and
 * CommonFunctions.constructATR, so the lines share no function objects.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class STARCBands extends StudyBuilder {

    /**
     * Multiplier of the ATR; it is validated as a double and read with a Double cast.
     */
    public static final String MULTIPLIER_FACTOR = "multiplierFactor";
    public static final String ATR_LENGTH = "atrLength";
    public static final String SMA_LENGTH = "smaLength";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validatePriceField(params);
        validateDouble(params, MULTIPLIER_FACTOR);
        validateInteger(params, ATR_LENGTH);
        validateInteger(params, SMA_LENGTH);
        validateInteger(params, "displace");
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        // A value stored as an Integer fails this cast with a ClassCastException.
        double multiplierFactor = (Double)params.get(MULTIPLIER_FACTOR);
        int atrLength = (Integer) params.get(ATR_LENGTH);
        int smaLength = (Integer) params.get(SMA_LENGTH);
        int displace = (Integer) params.get("displace");
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");

        // Example: SMA 50, ATR 2 and multiplier 1.5 give an upper band of 50 + 3 = 53.
        IFunction upper = new DisplacementFunction(
                new ArithmeticFunction(
                        priceSma(data, priceField, smaLength),
                        new ArithmeticFunction(
                                new ConstantFunction(multiplierFactor),
                                CommonFunctions.constructATR(data, atrLength),
                                ArithmeticOperation.MULT),
                        ArithmeticOperation.PLUS),
                displace);

        // The same expression as the upper band but with MINUS, so the same example gives 47.
        IFunction lowerDisplace = new DisplacementFunction(
                new ArithmeticFunction(
                        priceSma(data, priceField, smaLength),
                        new ArithmeticFunction(
                                new ConstantFunction(multiplierFactor),
                                CommonFunctions.constructATR(data, atrLength),
                                ArithmeticOperation.MULT),
                        ArithmeticOperation.MINUS),
                displace);

        IFunction smaDisplace = new DisplacementFunction(
                priceSma(data, priceField, smaLength), displace);

        // The order runs from bottom to top: lower band, middle average, upper band.
        return Arrays.asList(lowerDisplace, smaDisplace, upper );
    }

    /**
     * Each call returns a new average over a new price source.
     */
    private static IFunction priceSma(TradeDataHolder data, PriceFieldEnum priceField, int smaLength) {
        return new MovingAverageSimple(new PriceSourceFunction(data, priceField), smaLength);
    }

    @Override
    public int getExpansionSize(Map<String, Object> params) {
        int displace = (Integer) params.get("displace");
        // Example: displace 5 returns -5.
        return -displace;
    }

}
