/*
 * Returns the WilliamsADFunction built from the trade data, followed by a ZeroFunction; it reads
 * no parameters and overrides no validation.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ZeroFunction;
import com.fenvetro.dxst.functions.hardcoded.WilliamsADFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class WilliamsAD extends StudyBuilder {

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        IFunction williamsAD = new WilliamsADFunction(data);
        return Arrays.asList(williamsAD, new ZeroFunction());
    }
}
