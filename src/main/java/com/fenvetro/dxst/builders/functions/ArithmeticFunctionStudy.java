/*
 * Builds a study whose outputs apply eleven arithmetic operations to the same pair of price
 * series, a left field and a right field chosen by parameters. Both fields are checked in
 * validateParameters. constructFunctionsArray calls a static helper once per operation, so each
 * output owns its own pair of price sources.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ArithmeticFunctionStudy extends StudyBuilder {
    private static final String LEFT_PRICE_PARAMETER = "leftPriceParameter";
    private static final String RIGHT_PRICE_PARAMETER = "rightPriceParameter";

    /**
     * Creates fresh left and right PriceSourceFunction instances on every call and combines them
     * with the given operation. The left source is passed first and the right second.
     */
    private static IFunction constructArithmeticFunction(TradeDataHolder tradeDataHolder, Map<String, Object> parameters, ArithmeticOperation operation) {
        PriceSourceFunction lPrice = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get(LEFT_PRICE_PARAMETER));
        PriceSourceFunction rPrice = new PriceSourceFunction(tradeDataHolder, (PriceFieldEnum) parameters.get(RIGHT_PRICE_PARAMETER));
        return new ArithmeticFunction(lPrice, rPrice, operation);
    }

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validatePriceField(parameters, LEFT_PRICE_PARAMETER);
        validatePriceField(parameters, RIGHT_PRICE_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        // The list keeps the order written here, so an output's index identifies its operation,
        // from PLUS at 0 to DIFF_DIV_LEFT at 10. Inserting or reordering entries shifts every
        // later index. Arrays.asList gives a fixed-size list.
        return Arrays.asList(
            constructArithmeticFunction(tradeDataHolder, parameters, ArithmeticOperation.PLUS),
            constructArithmeticFunction(tradeDataHolder, parameters, ArithmeticOperation.MINUS),
            constructArithmeticFunction(tradeDataHolder, parameters, ArithmeticOperation.MULT),
            constructArithmeticFunction(tradeDataHolder, parameters, ArithmeticOperation.DIV),
            constructArithmeticFunction(tradeDataHolder, parameters, ArithmeticOperation.DIV_ZERO),
            constructArithmeticFunction(tradeDataHolder, parameters, ArithmeticOperation.MIDPOINT),
            constructArithmeticFunction(tradeDataHolder, parameters, ArithmeticOperation.MAX),
            constructArithmeticFunction(tradeDataHolder, parameters, ArithmeticOperation.DIFF_DIV_SUM_ZERO),
            constructArithmeticFunction(tradeDataHolder, parameters, ArithmeticOperation.ABSDIFF_DIV_SUM),
            constructArithmeticFunction(tradeDataHolder, parameters, ArithmeticOperation.DIFF_DIV_RIGHT),
            constructArithmeticFunction(tradeDataHolder, parameters, ArithmeticOperation.DIFF_DIV_LEFT));
    }
}
