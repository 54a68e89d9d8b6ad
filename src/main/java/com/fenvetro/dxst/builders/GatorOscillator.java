/*
 * Builds the Gator oscillator on top of the Williams Alligator averages. validateParameters checks
 * the two price fields, the three length and displacement pairs and the average type.
 * constructFunctionsArray reads the same keys, builds one median price and from it the jaw, teeth
 * and lips averages through the inherited constructAlligatorFunction helper. The returned list
 * holds an upper histogram, a lower histogram and a zero baseline, in that order, and
 * getExpansionSize reports the largest of the three displacements.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.AbsFunction;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The <code>GatorOscillator</code> class represents Gator oscillators study.
 */
public class GatorOscillator extends WilliamsAlligator {

    protected void validateParameters(Map<String, Object> parameters) {
        validateParameter(parameters, "priceHigh", PriceFieldEnum.class);
        validateParameter(parameters, "priceLow", PriceFieldEnum.class);
        validateInteger(parameters, "jawLength");
        validateInteger(parameters, "jawDisplace");
        validateInteger(parameters, "teethLength");
        validateInteger(parameters, "teethDisplace");
        validateInteger(parameters, "lipsLength");
        validateInteger(parameters, "lipsDisplace");
        validateAverageField(parameters);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder dataHolder, Map<String, Object> parameters) {
        PriceFieldEnum priceHigh = (PriceFieldEnum)parameters.get("priceHigh");
        PriceFieldEnum priceLow = (PriceFieldEnum)parameters.get("priceLow");
        int jawLength = (Integer)parameters.get("jawLength");
        int jawDisplace = (Integer)parameters.get("jawDisplace");
        int teethLength = (Integer)parameters.get("teethLength");
        int teethDisplace = (Integer)parameters.get("teethDisplace");
        int lipsLength = (Integer)parameters.get("lipsLength");
        int lipsDisplace = (Integer)parameters.get("lipsDisplace");
        AverageTypeEnum averageType = (AverageTypeEnum)parameters.get("average");

        // Every Alligator line below shares this one median price node. Displacements are passed
        // negated, so a positive jawDisplace parameter reaches the helper as a negative shift.
        IFunction medianPrice = constructMedianPrice(dataHolder, priceHigh, priceLow);
        IFunction jawFunction = constructAlligatorFunction(medianPrice, jawLength, -jawDisplace, averageType);
        // Two identical teeth averages are built, one for each histogram, so neither histogram
        // tree references the other's node.
        IFunction teeth1Function = constructAlligatorFunction(medianPrice, teethLength, -teethDisplace, averageType);
        IFunction teeth2Function = constructAlligatorFunction(medianPrice, teethLength, -teethDisplace, averageType);
        IFunction lipsFunction = constructAlligatorFunction(medianPrice, lipsLength, -lipsDisplace, averageType);

        // The upper bar is |jaw - teeth| and is never negative; jaw 101.5 and teeth 100.0 give
        // 1.5.
        IFunction histogram1 = new AbsFunction(new ArithmeticFunction(jawFunction, teeth1Function, ArithmeticOperation.MINUS));
        // The lower bar is the absolute teeth-lips gap multiplied by -1, so it is never positive
        // and mirrors the upper bar below zero; teeth 100.0 and lips 99.2 give -0.8.
        IFunction histogram2 = new ArithmeticFunction(
            new AbsFunction(new ArithmeticFunction(teeth2Function, lipsFunction, ArithmeticOperation.MINUS)),
            new ConstantFunction(-1),
            ArithmeticOperation.MULT);
        IFunction zero = new ZeroFunction();

        return Arrays.asList(histogram1, histogram2, zero);
    }

    @Override
    public int getExpansionSize(Map<String, Object> parameters) {
        int jawDisplace = (int)parameters.get("jawDisplace");
        int teethDisplace = (int)parameters.get("teethDisplace");
        int lipsDisplace = (int)parameters.get("lipsDisplace");

        // Takes the largest raw displacement of the three lines; with jaw 8, teeth 5 and lips 3
        // this returns 8. If every displacement is negative, the result is negative too.
        return Arrays.stream(new int[] {teethDisplace, lipsDisplace, jawDisplace}).max().getAsInt();
    }
}
