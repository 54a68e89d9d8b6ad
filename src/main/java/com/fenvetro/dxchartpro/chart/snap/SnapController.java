/*
 * Turns a screen point into a price and a time, optionally pulling both onto a nearby visible
 * candle. getSnapPoint first converts the raw pixels through the given axis converters. When the
 * chart settings enable candle snapping, it takes the time of the first visible candle within half
 * a bar of the point. It then pulls the price onto that candle's nearest OHLC pixel within the
 * magnet sensitivity. The chart data and configuration are read on every call, and nothing is
 * cached between calls.
 */
package com.fenvetro.dxchartpro.chart.snap;

import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcRepresentation;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;
import com.dxfeed.event.candle.Candle;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;

public class SnapController {

    private final ChartData<?> chartData;
    private final ChartConfiguration chartConfiguration;

    public SnapController(ChartData<?> chartData, ChartConfiguration chartConfiguration) {
        this.chartData = chartData;
        this.chartConfiguration = chartConfiguration;
    }

    public SnapResult getSnapPoint(
        Point loc,
        PriceAxisConverter priceAxis,
        ReferencePriceProvider priceReference,
        TimeAxisConverter timeAxis
    ) {
        // These raw conversions are the result whenever snapping is off, no candle is close
        // enough, or no price is within sensitivity.
        double snapPriceScreen = ChartConverter.convertPixelsToPrice(loc.y, priceAxis, priceReference);
        long snapTimeScreen = ChartConverter.convertPixelsToTime(loc.x, timeAxis);

        ChartSettings chartSettings = chartConfiguration.getChartSettings();
        if (chartSettings.getSnapToCandle()) {
            ValueList<ChartCandle> visibleCandles = chartData.getVisibleCandles();

            // Candles are scanned in list order and the loop stops at the first one within range,
            // so this is the first match rather than the closest one.
            for (int i = 0; i < visibleCandles.getCount(); i++) {
                ChartCandle candle = visibleCandles.getElement(i);

                Candle ohlc = candle.getOhlc();
                long time = ohlc.getTime();
                int candleX = ChartConverter.convertTimeToPixels(time, timeAxis);
                // Candles whose time does not map to a usable pixel are skipped.
                if (!ChartConverter.isValidInteger(candleX)) {
                    continue;
                }
                // The tolerance is half the bar width, rounded. With a pixel-per-bar ratio of 9, 9
                // / 2.0 = 4.5 rounds to 5, so candles up to 5 px from the mouse x qualify.
                if (Math.abs(candleX - loc.x) > Math.round(chartData.getPixelPerBarRatio() / 2.0)) {
                    continue;
                }
                // The time snaps to the candle even if the price below finds no level to snap to.
                snapTimeScreen = time;

                Collection<Integer> pricesY = new ArrayList<>();
                // Open, high and low are candidates only for bar or candle representations. For
                // other representations only the close is considered.
                if (isAllPricesNeedToSnap()) {
                    pricesY.add(ChartConverter.convertPriceToPixels(ohlc.getOpen(), priceAxis, priceReference));
                    pricesY.add(ChartConverter.convertPriceToPixels(ohlc.getHigh(), priceAxis, priceReference));
                    pricesY.add(ChartConverter.convertPriceToPixels(ohlc.getLow(), priceAxis, priceReference));
                }
                pricesY.add(ChartConverter.convertPriceToPixels(ohlc.getClose(), priceAxis, priceReference));

                // Picks the candidate pixel closest to the mouse y among those within the magnet
                // sensitivity. For example, with y = 100 and sensitivity 5, a high at 98 (distance
                // 2) beats a close at 103 (distance 3). A price at 106 is dropped entirely. On a
                // tie, the earlier candidate in open, high, low, close order wins.
                Integer snapPriceScreenY = pricesY
                    .stream()
                    .filter(price -> {
                        if (!ChartConverter.isValidInteger(price)) {
                            return false;
                        }
                        return Math.abs(loc.y - price) <= chartSettings.getMagnetSensitivity();
                    })
                    .min((price1, price2) -> {
                        int diff1 = Math.abs(loc.y - price1);
                        int diff2 = Math.abs(loc.y - price2);
                        return Integer.compare(diff1, diff2);
                    })
                    .orElse(null);

                // The snapped pixel is converted back to a price, so the result is the price at
                // that pixel rather than the exact OHLC value.
                if (snapPriceScreenY != null) {
                    snapPriceScreen = ChartConverter.convertPixelsToPrice(snapPriceScreenY, priceAxis, priceReference);
                }
                break;
            }
        }
        return new SnapResult(snapPriceScreen, snapTimeScreen);
    }

    /**
     * With no symbol model configured, all four prices are candidates.
     */
    private boolean isAllPricesNeedToSnap() {
        SymbolModel<?> symbolModel = chartConfiguration.findIndicatorModel(SymbolModel.class);
        if (symbolModel == null) {
            return true;
        }
        OhlcRepresentation representation = symbolModel.getSettings().getRepresentation();
        return representation == OhlcRepresentation.BAR || representation == OhlcRepresentation.CANDLE;
    }
}
