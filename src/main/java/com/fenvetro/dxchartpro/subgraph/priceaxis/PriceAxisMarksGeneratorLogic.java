/*
 * Lets the marks generator label either prices or their position within the global range. NORMAL
 * passes the model's extremes and the converter's mappings straight through. PERCENTAGE rescales
 * so that the global minimum is 0 and the global maximum is 1, turning label values into prices
 * before mapping them to pixels and back again afterwards. Both directions go through the same
 * converter, so each pair stays inverse.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis;

public enum PriceAxisMarksGeneratorLogic {
    NORMAL() {
        @Override
        public double getMinimum(PriceAxisConverter converter) {
            return converter.getModel().getMinimum();
        }

        @Override
        public double getMaximum(PriceAxisConverter converter) {
            return converter.getModel().getMaximum();
        }

        @Override
        public double convertPriceToPixels(PriceAxisConverter converter, double value) {
            return converter.convertPriceToPixels(value);
        }

        @Override
        public double convertPixelsToPrice(PriceAxisConverter converter, double pixels) {
            return converter.convertPixelsToPrice(pixels);
        }
    },
    PERCENTAGE() {
        @Override
        public double getMinimum(PriceAxisConverter converter) {
            PriceAxisConverterModel model = converter.getModel();
            double allMinimum = model.getGlobalMinimum();
            double allMaximum = model.getGlobalMaximum();
            double allDiff = allMaximum - allMinimum;
            // E.g. global range 50..150 with minimum 75 gives 0.25; setExtremums widens a global
            // range of zero height by a tick, so allDiff is not zero after it.
            return (model.getMinimum() - allMinimum) / allDiff;
        }

        @Override
        public double getMaximum(PriceAxisConverter converter) {
            PriceAxisConverterModel model = converter.getModel();
            double allMinimum = model.getGlobalMinimum();
            double allMaximum = model.getGlobalMaximum();
            double allDiff = allMaximum - allMinimum;
            return (model.getMaximum() - allMinimum) / allDiff;
        }

        @Override
        public double convertPriceToPixels(PriceAxisConverter converter, double value) {
            PriceAxisConverterModel model = converter.getModel();
            double globalMinimum = model.getGlobalMinimum();
            double globalDiff = model.getGlobalMaximum() - globalMinimum;
            // A fraction is turned back into a price before mapping, e.g. 0.5 over 50..150 is
            // price 100.
            return converter.convertPriceToPixels(globalMinimum + value * globalDiff);
        }

        @Override
        public double convertPixelsToPrice(PriceAxisConverter converter, double pixels) {
            PriceAxisConverterModel model = converter.getModel();
            double globalMinimum = model.getGlobalMinimum();
            double globalDiff = model.getGlobalMaximum() - globalMinimum;
            // The inverse of the mapping above: the pixel's price is expressed as its fraction of
            // the global range.
            return (converter.convertPixelsToPrice(pixels) - globalMinimum) / globalDiff;
        }
    };

    public abstract double getMinimum(PriceAxisConverter converter);

    public abstract double getMaximum(PriceAxisConverter converter);

    public abstract double convertPriceToPixels(PriceAxisConverter converter, double value);

    public abstract double convertPixelsToPrice(PriceAxisConverter converter, double pixels);
}
