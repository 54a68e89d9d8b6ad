package com.fenvetro.dxchartpro.subgraph.priceaxis;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.event.ChartRuntimeEvent;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;

/**
 * Converts axis values to vertical pixels and back through the logic of its
 * {@link PriceAxisConverterModel}. Axis values are prices for the DIRECT transformer and fractions
 * of the reference price for RELATIVE (logic PERCENT_TO_REFERENCE).
 * <p>
 * One recalculation cycle is: {@code getModel().reset()}, {@link #recalculateExtremums} and
 * {@link #setReferencePrice} for every bounds, then {@link #afterAllRecalculations()}.
 */
public class PriceAxisConverter implements ModelListener<ChartRuntimeEvent> {
    private final PriceAxisConverterModel model;
    private final boolean useMultiplier;
    private PriceAxisMultiplier multiplier = PriceAxisMultiplier.DEFAULT;
    private PriceFormatter priceFormatter;

    public PriceAxisConverter(PriceAxisConfiguration configuration, ChartSettings chartSettings) {
        this(configuration, false, chartSettings);
    }

    /**
     * @param chartSettings settings with the paddings, null for no padding
     */
    public PriceAxisConverter(PriceAxisConfiguration configuration, boolean useMultiplier, ChartSettings chartSettings) {
        this.useMultiplier = useMultiplier;
        // The listener is added right after the model is built, so no recalculation event is
        // missed.
        model = new PriceAxisConverterModel(configuration, chartSettings);
        // Every change of size, offsets, tick size or extremes recomputes the scale.
        model.addModelListener(event -> {
            if (event == PriceAxisEvent.NEED_RECALCULATION)
                recalculatePixelsPerPrice();
        });
    }

    private void recalculatePixelsPerPrice() {
        // The scale formula belongs to the current logic, so a logic change yields a different
        // scale.
        model.setPixelsPerPrice(model.getLogic().calculatePixelsPerPrice(model));
    }

    /**
     * Nothing to do here: the subgraph controller recalculates the extremes on chart data changes.
     */
    @Override
    public void onModelChange(ChartRuntimeEvent event) {
    }

    public PriceAxisConverterModel getModel() {
        return model;
    }

    public double convertPriceToPixels(double price) {
        return model.getLogic().convertPriceToPixels(price, model);
    }

    public double convertPixelsToPrice(double pixels) {
        return model.getLogic().convertPixelsToPrice(pixels, model);
    }

    public PriceAxisValueTransformer getValueTransformer() {
        return model.getConfiguration().getLogic() == PriceAxisConverterLogic.PERCENT_TO_REFERENCE ?
            PriceAxisValueTransformer.RELATIVE : PriceAxisValueTransformer.DIRECT;
    }

    public double getReferencePrice() {
        return model.getReference();
    }

    /**
     * The first provider with a finite reference price after a reset sets the reference.
     */
    public void setReferencePrice(ReferencePriceProvider provider) {
        // Once a finite reference is set, later providers are ignored until a reset makes it
        // non-finite again; NaN and infinity both count as unset.
        if (isFinite(model.getReference()))
            return;
        model.setReference(provider.getReferencePrice());
    }

    /**
     * Widens the visible and global extremes of the model by the given bounds (NaN values are
     * ignored), in axis values.
     */
    public void recalculateExtremums(PriceAxisBounds bounds) {
        if (!bounds.isVisible())
            return;
        // Called before the transformer and the reference are read, so whatever the bounds change
        // on the converter already applies to them.
        bounds.onPriceAxisConverterRecalculation(this);
        PriceAxisValueTransformer transformer = getValueTransformer();
        double reference = bounds.getReferencePrice();
        // Starts from the current extremes and widens them; the max and min helpers skip NaN
        // values from the bounds.
        model.setExtremums(
            max(model.getVisibleMaximum(), transformer.getTransformedValue(bounds.getMaxValue(), reference)),
            min(model.getVisibleMinimum(), transformer.getTransformedValue(bounds.getMinValue(), reference)),
            max(model.getGlobalMaximum(), transformer.getTransformedValue(bounds.getGlobalMaximum(), reference)),
            min(model.getGlobalMinimum(), transformer.getTransformedValue(bounds.getGlobalMinimum(), reference)));
    }

    /**
     * Finishes a recalculation cycle: chooses the multiplier for the new range and recomputes the
     * scale.
     */
    public void afterAllRecalculations() {
        if (useMultiplier)
            multiplier = PriceAxisMultiplier.chooseMultiplier(Math.max(Math.abs(model.getMaximum()), Math.abs(model.getMinimum())));
        // Runs after the multiplier is chosen, at the end of every cycle.
        recalculatePixelsPerPrice();
    }

    public PriceAxisMultiplier getMultiplier() {
        return multiplier;
    }

    public double roundByTickSize(double value) {
        double tickSize = model.getTickSize();
        // For example tick size 0.25 and value 10.3 give round(41.2) = 41, so 10.25; a tick size
        // of 0 or less returns the value unchanged.
        return tickSize > 0 ? Math.round(value / tickSize) * tickSize : value;
    }

    public void setPriceFormatter(PriceFormatter priceFormatter) {
        this.priceFormatter = priceFormatter;
    }

    public PriceFormatter getPriceFormatter() {
        return priceFormatter;
    }

    /**
     * Fraction by which the price differs from the reference price, for example 0.1 for 110 with
     * reference 100.
     */
    public double convertPriceToReference(double price) {
        // Always relative, whatever the logic of the axis.
        return PriceAxisValueTransformer.RELATIVE.getTransformedValue(price, getReferencePrice());
    }

    public double getHistogramZeroPixel() {
        return model.getLogic().getHistogramZeroPixel(model);
    }

    private static boolean isFinite(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    private static double max(double current, double value) {
        // A NaN value keeps the current extreme; a NaN current stays NaN, since Math.max passes it
        // on.
        return Double.isNaN(value) ? current : Math.max(current, value);
    }

    private static double min(double current, double value) {
        return Double.isNaN(value) ? current : Math.min(current, value);
    }
}
