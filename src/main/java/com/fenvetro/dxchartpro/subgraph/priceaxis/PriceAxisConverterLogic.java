/*
 * Maps prices to vertical pixel positions and back for a price axis, reading range, height,
 * offsets and the stored pixels-per-price coefficient from the model. NORMAL and
 * PERCENT_TO_REFERENCE use the inherited linear mapping. OVERLAPPED and LOGARITHMIC override the
 * coefficient and both conversions. In every mapping, larger prices get smaller pixel values.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis;

public enum PriceAxisConverterLogic {
    NORMAL(), PERCENT_TO_REFERENCE(), OVERLAPPED() {
        private static final int COEFF = 2;

        @Override
        protected double calculatePixelsPerPrice(PriceAxisConverterModel model) {
            // The offsets are ignored and the range fills half the height, so the minimum sits on
            // the bottom edge and the maximum at mid-height.
            return model.getPixelsAmount() / COEFF / (model.getMaximum() - model.getMinimum());
        }

        @Override
        public double convertPriceToPixels(double price, PriceAxisConverterModel model) {
            return model.getPixelsAmount() - model.getPixelsPerPrice() * (price - model.getMinimum());
        }

        @Override
        public double convertPixelsToPrice(double pixels, PriceAxisConverterModel model) {
            return model.getMinimum() + (model.getPixelsAmount() - pixels) / model.getPixelsPerPrice();
        }
    },
    LOGARITHMIC() {
        @Override
        protected double calculatePixelsPerPrice(PriceAxisConverterModel model) {
            double ratio = model.getMaximum() / model.getMinimum();
            // Here the coefficient is natural-log units per pixel: e.g. range 10..1000 over 200
            // usable pixels gives ln(100)/200, and price 100 lands 100 pixels below the top
            // offset.
            return Math.log(ratio) / calculatePixelsWithoutOffset(model);
        }

        @Override
        public double convertPriceToPixels(double price, PriceAxisConverterModel model) {
            double ratio = model.getMaximum() / price;
            return model.getTopOffset() + Math.log(ratio) / model.getPixelsPerPrice();
        }

        @Override
        public double convertPixelsToPrice(double pixels, PriceAxisConverterModel model) {
            pixels -= model.getTopOffset();
            return model.getMaximum() / Math.exp(pixels * model.getPixelsPerPrice());
        }

        @Override
        public double getHistogramZeroPixel(PriceAxisConverterModel model) {
            // Price zero has no log position, so the zero line goes to the bottom edge when the
            // minimum is positive, else to pixel 0.
            return model.getMinimum() > 0 ? model.getPixelsAmount() : 0.0;
        }
    };

    protected double calculatePixelsPerPrice(PriceAxisConverterModel model) {
        return calculatePixelsWithoutOffset(model) / (model.getMaximum() - model.getMinimum());
    }

    public double convertPriceToPixels(double price, PriceAxisConverterModel model) {
        // The maximum sits at the top offset and the minimum at pixelsAmount minus the bottom
        // offset; e.g. 220 pixels, offsets 10 and range 100..200 give 2 pixels per price, putting
        // 150 at pixel 110.
        return model.getTopOffset() + model.getPixelsPerPrice() * (model.getMaximum() - price);
    }

    public double convertPixelsToPrice(double pixels, PriceAxisConverterModel model) {
        return model.getMaximum() - (pixels - model.getTopOffset()) / model.getPixelsPerPrice();
    }

    public double getHistogramZeroPixel(PriceAxisConverterModel model) {
        return convertPriceToPixels(0.0, model);
    }

    private static int calculatePixelsWithoutOffset(PriceAxisConverterModel model) {
        return model.getPixelsAmount() - model.getTopOffset() - model.getBottomOffset();
    }
}
