/*
 * Builds a study with one SwingIndexRatio series computed directly from the holder, with no price
 * source wrapper.
 */
package com.fenvetro.dxst.builders.functions.hardcoded;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.hardcoded.SwingIndexRatio;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SwingIndexRatioStudy extends StudyBuilder {

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder holder, Map<String, Object> parameters) {
        IFunction f = new SwingIndexRatio(holder);
        return Collections.singletonList(f);
    }
}
