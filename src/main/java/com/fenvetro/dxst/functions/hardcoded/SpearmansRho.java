/*
 * Computes Spearman's rank correlation between bar order and value over each window supplied by
 * BackRangeDependentFunction.
 */
package com.fenvetro.dxst.functions.hardcoded;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.BackRangeDependentFunction;

public class SpearmansRho extends BackRangeDependentFunction {

    public SpearmansRho(IFunction srcFunc, int length) {
        super(srcFunc, length);
    }

    /**
     * Counts the window values below the one at position length - 1 - i, plus the equal values at
     * or before that position, giving a rank from 1 to length.
     */
    private static double getRank(double[] values, int length, int i) {
        int rank = 0;
        for (int j = 0; j < length; j++) {
            if(getOffset(values, i, length - 1) > getOffset(values, length - j - 1) ||
                    ( (Double.compare(getOffset(values, i),getOffset(values,length - j - 1)) == 0)
                            && (i <= length - j - 1))
                    )
            {
                rank++;
            }
        }
        return rank;
    }

    private static double getOffset(double[] values, int offset) {
        return getOffset(values, offset, values.length);
    }

    private static double getOffset(double[] values, int offset, int max) {
        if (max > values.length) {
            throw new IllegalArgumentException("max can't be greater then length of values");
        }
        if (offset > max) { // if offset > max then offset set to max
            offset = max;
        }
        return values[values.length - offset - 1];
    }

    @Override
    protected double processRange(double[] values) {
        int length = getLength();

        double sum = 0;
        for (int i = 0; i < length; i++) {
            // length - i is the time rank of position length - 1 - i, so each term is a squared
            // rank difference. Example: window 1, 2, 3 gives every difference 0 and a result of 1.
            sum += Math.pow((length - i) - getRank(values, length, i), 2);
        }

        double sumMultBy6 = sum * 6;
        double denominator = length * (Math.pow(length, 2) - 1);
        double div = sumMultBy6 / denominator;

        return 1 - div;
    }
}
