/*
 * Base for study definitions. buildStudy runs the validateParameters hook and then the abstract
 * constructFunctionsArray. Further hooks supply the expansion size, aggregation type and
 * last-period flag, each with a neutral default. The static validate helpers check that a named
 * parameter exists in the map with an exact runtime type, and throw IllegalArgumentException
 * otherwise.
 */
package com.fenvetro.dxst.api;

import java.util.List;
import java.util.Map;

public abstract class StudyBuilder {

    /**
     * Parameter name for the period length to be available as searchable
     */
    public static final String LENGTH_PARAMETER = "length";

    /**
     * Parameter name for the displace property to be available as searchable
     */
    public static final String DISPLACE_PARAMETER = "displace";

    /**
     * Parameter name for the price field to be used as searchable
     */
    public static final String PRICE_PARAMETER = "price";

    /**
     * Parameter name for the average type field to be used as searchable
     */
    public static final String AVERAGE_PARAMETER = "average";

    protected static void validateDisplace(Map<String, Object> parameters) {
        validateInteger(parameters, DISPLACE_PARAMETER);
    }

    protected static void validateLength(Map<String, Object> parameters) {
        validateInteger(parameters, LENGTH_PARAMETER);
    }

    protected static void validatePriceField(Map<String, Object> parameters) {
        validateParameter(parameters, PRICE_PARAMETER, PriceFieldEnum.class);
    }

    protected static void validateAverageField(Map<String, Object> parameters) {
        validateParameter(parameters, AVERAGE_PARAMETER, AverageTypeEnum.class);
    }

    protected static void validatePriceField(Map<String, Object> parameters, String paramName) {
        validateParameter(parameters, paramName, PriceFieldEnum.class);
    }

    /**
     * Needs a Boolean object, so a string such as "true" is rejected.
     */
    protected static void validateBoolean(Map<String, Object> parameters, String paramName) {
        validateParameter(parameters, paramName, Boolean.class);
    }

    protected static void validateInteger(Map<String, Object> parameters, String paramName) {
        validateParameter(parameters, paramName, Integer.class);
    }

    protected static void validateDouble(Map<String, Object> parameters, String paramName) {
        validateParameter(parameters, paramName, Double.class);
    }


    protected static void validateAverage(Map<String, Object> parameters, String paramName) {
        validateParameter(parameters, paramName, AverageTypeEnum.class);
    }

    protected static void validateAggregation(Map<String, Object> parameters, String paramName) {
        validateParameter(parameters, paramName, AggregationTypeEnum.class);
    }

    /**
     * Requires an exact class match, so a subclass or a different numeric type fails. For example,
     * a Long under "length", or an Integer where a Double is expected, both throw. A key mapped to
     * null is treated the same as a missing key.
     */
    protected static void validateParameter(Map<String, Object> parameters, String paramName, Class<?> clazz) {
        Object parameter = parameters.get(paramName);
        if (parameter == null) {
            throw new IllegalArgumentException("Couldn't find parameter '" + paramName + "' (" + clazz.getSimpleName() + ')');
        }
        if (!parameter.getClass().equals(clazz)) {
            throw new IllegalArgumentException("Parameter '" + paramName + "' should be " + clazz.getSimpleName());
        }
    }

    /**
     * Validation runs before construction, so parameters a subclass checks in validateParameters
     * can be read by constructFunctionsArray without further checks.
     */
    public List<IFunction> buildStudy(TradeDataHolder data, Map<String, Object> parameters) {
        validateParameters(parameters);
        return constructFunctionsArray(data, parameters);
    }

    protected abstract List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> parameters);

    /**
     * Does nothing by default. Subclasses override it to call the validate helpers for the
     * parameters they read.
     */
    protected void validateParameters(Map<String, Object> parameters) {

    }

    /**
     * Study.create clamps negative results from this hook to 0.
     */
    protected int getExpansionSize(Map<String, Object> parameters) {
        return 0;
    }

    /**
     * Study.create stores this value on the study. DEFAULT applies unless a subclass overrides it.
     */
    public AggregationTypeEnum getAggregationType(Map<String, Object> parameters) {
        return AggregationTypeEnum.DEFAULT;
    }

    public boolean isOnlyLastAggregatedPeriod(Map<String, Object> parameters) {
        return false;
    }
}
