package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.LinearRegressionCurveFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Time Series Forecast is similar to the Moving Average with the linear trend added.
 * Instead of using the Moving Average of the data, the latest value of a linear regression fit to the data is used,
 * extended by the regression slope multiplied by the forecast length.
 * At every point the linear regression is calculated for every bar using information
 * contained only in historical data for the length of Regression Length selected.
 */
public class TimeSeriesForecast extends StudyBuilder {

    /**
     * Both lengths are integer parameters and the price field is read from the "price" key.
     */
    public static final String REGRESSION_LENGTH = "regressionLength";
    public static final String FORECAST_LENGTH = "forecastLength";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validatePriceField(params);
        validateInteger(params, TimeSeriesForecast.FORECAST_LENGTH);
        validateInteger(params, TimeSeriesForecast.REGRESSION_LENGTH);
    }

    /**
     * Forecast = regression curve value + forecastLength * regression slope, both over
     * regressionLength bars.
     */
    @Override
    protected List<IFunction> constructFunctionsArray(final TradeDataHolder data, final Map<String, Object> params) {
        final int regressionLength = (Integer) params.get(TimeSeriesForecast.REGRESSION_LENGTH);
        final int forecastLength = (Integer) params.get(TimeSeriesForecast.FORECAST_LENGTH);
        final PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");

        final IFunction price = new PriceSourceFunction(data, priceField);

        final IFunction regressionCurve = new LinearRegressionCurveFunction(price, regressionLength);
        final IFunction cPeriod = new ConstantFunction(forecastLength);
        final IFunction linRegSl = LinearRegressionSlope.constructLinearRegressionSlope(data, regressionLength, priceField);
        // With a slope of 0.2 and forecastLength 5, the curve value is raised by 1.0.
        final IFunction lrs = new ArithmeticFunction(cPeriod, linRegSl, ArithmeticOperation.MULT);

        return Collections.singletonList(new ArithmeticFunction(regressionCurve, lrs, ArithmeticOperation.PLUS));
    }
}
