/*
 * Delegates to CommonFunctions.constructStochastic and returns whatever list of lines that method
 * produces. It passes the K and D periods, the overbought and oversold levels, a fixed 3 and the
 * averaging type. validateParameters checks the four integer keys and the "average" key.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.CommonFunctions;

import java.util.List;
import java.util.Map;

public class SlowStochastic extends StudyBuilder {

    public static final String KPERIOD_PARAMETER = "kPeriod";
    public static final String DPERIOD_PARAMETER = "dPeriod";
    public static final String OVERBOUGHT_PARAMETER = "overbought";
    public static final String OVERSOLD_PARAMETER = "oversold";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateInteger(params, KPERIOD_PARAMETER);
        validateInteger(params, DPERIOD_PARAMETER);
        validateInteger(params, OVERBOUGHT_PARAMETER);
        validateInteger(params, OVERSOLD_PARAMETER);
        validateAverageField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        int kperiod = (Integer)params.get(KPERIOD_PARAMETER);
        int dperiod = (Integer)params.get(DPERIOD_PARAMETER);
        int overbought = (Integer)params.get(OVERBOUGHT_PARAMETER);
        int oversold = (Integer)params.get(OVERSOLD_PARAMETER);
        AverageTypeEnum averageType = (AverageTypeEnum)params.get("average");
        // The argument order differs from the read order: dperiod comes before the levels and
        // kperiod after them, and the 3 is fixed here rather than read from a parameter.
        return CommonFunctions.constructStochastic(data, dperiod, overbought, oversold, kperiod,
                3, averageType);
    }

}
