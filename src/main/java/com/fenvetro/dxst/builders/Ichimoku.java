/*
 * Assembles the five Ichimoku lines from high, low and close prices. Each midpoint line comes from
 * createIchimokuSen, which averages the highest high and the lowest low over a period.
 * createIchimokuSenkouSpanA averages two such lines and shifts the result. constructFunctionsArray
 * wraps every line in a WindowFunction and returns tenkan, kijun, chikou, span A and span B in
 * that order. getExpansionSize returns the kijun period, which is the size of the shift applied to
 * the chikou and both senkou spans.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.HighestFunction;
import com.fenvetro.dxst.functions.LowestFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.WindowFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The <code>Ichimoku</code> class represents Ichimoku study.
 */
public class Ichimoku extends StudyBuilder {
    public static final String TENKAN_PERIOD_PARAMETER = "tenkanPeriod";
    public static final String KIJUN_PERIOD_PARAMETER = "kijunPeriod";

    /**
     * Takes the midpoint of the period's range: a highest high of 110 and a lowest low of 90 over
     * the period give (110 + 90) / 2 = 100.
     */
    private static IFunction createIchimokuSen(IFunction highPrice, IFunction lowPrice, int length) {
        IFunction maxPrice = new HighestFunction(highPrice, length);
        IFunction minPrice = new LowestFunction(lowPrice, length);
        IFunction maxPlusMin = new ArithmeticFunction(maxPrice, minPrice, ArithmeticOperation.PLUS);
        return new ArithmeticFunction(maxPlusMin, new ConstantFunction(2f), ArithmeticOperation.DIV);
    }

    private static IFunction createIchimokuSenkouSpanA(IFunction tenkanSen, IFunction kijunSen, int length) {
        IFunction summOfTenkanSenAndKijunSen = new ArithmeticFunction(tenkanSen, kijunSen, ArithmeticOperation.PLUS);
        IFunction summOfTenkanSenAndKijunSenDiv2 =
            new ArithmeticFunction(summOfTenkanSenAndKijunSen, new ConstantFunction(2f), ArithmeticOperation.DIV);
        // Shifts by the negated length, the same -kijunPeriod used for span B; tenkan 102 and
        // kijun 98 give 100 before the shift.
        return new DisplacementFunction(summOfTenkanSenAndKijunSenDiv2, -length);
    }

    @Override
    protected void validateParameters(Map<String, Object> parameters) {
        validateInteger(parameters, TENKAN_PERIOD_PARAMETER);
        validateInteger(parameters, KIJUN_PERIOD_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder dataHolder, Map<String, Object> parameters) {
        int tenkanPeriod = (int) parameters.get(TENKAN_PERIOD_PARAMETER);
        int kijunPeriod = (int) parameters.get(KIJUN_PERIOD_PARAMETER);
        // Span B looks back twice the kijun period, so 26 gives 52.
        int senkouSpanPeriod = kijunPeriod * 2;

        PriceSourceFunction close = new PriceSourceFunction(dataHolder, PriceFieldEnum.CLOSE);
        IFunction highPrice = new PriceSourceFunction(dataHolder, PriceFieldEnum.HIGH);
        IFunction lowPrice = new PriceSourceFunction(dataHolder, PriceFieldEnum.LOW);
        // The Show lines are the ones returned; the separately built tenkanSen and kijunSen
        // instances only feed span A.
        IFunction tenkanSenShow = new WindowFunction(
                createIchimokuSen(highPrice, lowPrice, tenkanPeriod), 0, true);
        IFunction tenkanSen = new WindowFunction(
                createIchimokuSen(highPrice, lowPrice, tenkanPeriod), 0, true);

        IFunction kijunSenShow = new WindowFunction(
                createIchimokuSen(highPrice, lowPrice, kijunPeriod), 0, true);
        IFunction kijunSen = new WindowFunction(
                createIchimokuSen(highPrice, lowPrice, kijunPeriod), 0, true);

        // Close is shifted by +kijunPeriod with a window offset of -kijunPeriod, the opposite
        // signs of the two senkou spans below.
        IFunction chikouSpan = new WindowFunction(new DisplacementFunction(close, kijunPeriod), -kijunPeriod, true);

        IFunction senkouSpanA = new WindowFunction(createIchimokuSenkouSpanA(tenkanSen, kijunSen, kijunPeriod), kijunPeriod, true);

        IFunction senkouSpanB = new WindowFunction(new DisplacementFunction(createIchimokuSen(highPrice, lowPrice, senkouSpanPeriod), -kijunPeriod), kijunPeriod, true);

        return Arrays.asList(tenkanSenShow, kijunSenShow, chikouSpan, senkouSpanA, senkouSpanB);
    }

    @Override
    public int getExpansionSize(Map<String, Object> parameters) {
        // Only the kijun period is returned, since it is the size of every shift above; the
        // doubled span B period only widens that line's lookback.
        return (int) parameters.get(KIJUN_PERIOD_PARAMETER);
    }
}
