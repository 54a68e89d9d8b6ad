/*
 * Returns a single line built entirely by CommonFunctions.constructRVI from the trade data; it
 * takes no parameters, so the params map is ignored and validateParameters is not overridden.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.CommonFunctions;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RelativeVigorIndex extends StudyBuilder {
    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        IFunction rvi = CommonFunctions.constructRVI(data);
        return Collections.singletonList(rvi);
    }
}
