/*
 * Builds a study of three WindowFunction series over one price field: one spans beginIndex to
 * endIndex, and two take only endIndex, with the flag set to true and to false. All three read
 * from one shared PriceSourceFunction, so they see the same field of the holder.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.WindowFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class WindowFunctionStudy extends StudyBuilder {
    private static final String BEGIN_INDEX = "beginIndex";
    private static final String END_INDEX = "endIndex";


    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters);
        validateInteger(parameters, BEGIN_INDEX);
        validateInteger(parameters, END_INDEX);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder holder, Map<String, Object> parameters) {
        PriceSourceFunction priceSourceFunction = new PriceSourceFunction(holder, (PriceFieldEnum)parameters.get("price"));
        int beginIndex = (int)parameters.get(BEGIN_INDEX);
        int endIndex = (int)parameters.get(END_INDEX);
        // The list order is fixed, with the ranged window first; beginIndex feeds only that first
        // function.
        return Arrays.asList(
                new WindowFunction(priceSourceFunction, beginIndex, endIndex),
                new WindowFunction(priceSourceFunction, endIndex, true),
                new WindowFunction(priceSourceFunction, endIndex, false));
    }
}
