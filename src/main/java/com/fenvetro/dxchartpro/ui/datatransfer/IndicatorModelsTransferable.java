/*
 * Wraps indicator models for drag-and-drop and the clipboard. The constructor does all the work
 * once: it encodes the models to text with the chart persistence codec, builds a comma-separated
 * display string, and notes whether any model is a volume model. The offered flavors depend on
 * that volume flag. A plain-string request returns the display text, and any other supported
 * flavor returns the encoded text. The original array stays available through getModels so the
 * drag source can remove the same instances after a drop.
 */
package com.fenvetro.dxchartpro.ui.datatransfer;

import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.VolumeModel;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscriptionFactory;
import com.fenvetro.dxchartpro.persistence.ChartPersistence;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * A {@link Transferable} with data flavors relevant to {@link IndicatorModel}s
 */
public class IndicatorModelsTransferable implements Transferable {

    /**
     * Offered when no volume model is present; the custom flavor is listed before the plain-string
     * fallback.
     */
    private static final DataFlavor[] INDICATOR_FLAVORS = { IndicatorDataFlavors.INDICATORS, DataFlavor.stringFlavor };

    /**
     * Replaces the indicators flavor entirely whenever at least one model is a volume model.
     */
    private static final DataFlavor[] VOLUME_FLAVORS = { IndicatorDataFlavors.VOLUME, DataFlavor.stringFlavor };

    private static final String SEPARATOR = ", ";

    private final String encodedModels;

    private final String stringRepresentation;

    private final IndicatorModel[] models;

    private final boolean hasVolumeModel;

    /**
     * Creates a transferable with given models
     *
     * @param subscriptionFactory used to encode the given models on tranferable creation
     * @param models              to be transfered
     */
    public IndicatorModelsTransferable(final IndicatorSubscriptionFactory subscriptionFactory,
        final IndicatorModel... models)
    {
        // The caller's array is kept as is, so later changes to it show through getModels.
        this.models = models;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ChartPersistence.encode(models, baos, subscriptionFactory);
        // Converts with the platform default charset, the same charset SubgraphTransferHandler
        // uses in input.getBytes() when decoding.
        this.encodedModels = baos.toString();
        boolean hasVolumeModel = false;
        final StringBuilder string = new StringBuilder();
        for (final IndicatorModel model : models) {
            // One volume model is enough to switch the whole transferable to the volume flavors.
            if (model instanceof VolumeModel) {
                hasVolumeModel = true;
            }
            string.append(model.toString());
            string.append(SEPARATOR);
        }
        this.hasVolumeModel = hasVolumeModel;
        final int length = string.length();
        // Trims the trailing separator, so models A and B give "A, B, " and then "A, B". With no
        // models the builder is empty, its length 0 is below 2, and nothing is deleted.
        if (length >= SEPARATOR.length()) {
            string.delete(length - SEPARATOR.length(), length);
        }
        this.stringRepresentation = string.toString();
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return hasVolumeModel ? VOLUME_FLAVORS : INDICATOR_FLAVORS;
    }

    @Override
    public boolean isDataFlavorSupported(final DataFlavor flavor) {
        return Arrays.asList(getTransferDataFlavors()).contains(flavor);
    }

    @Override
    public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }

        // Both the indicators and the volume flavor return the same encoded string, not a model
        // array.
        return DataFlavor.stringFlavor.equals(flavor) ? stringRepresentation : encodedModels;
    }

    /**
     * @return the array of transfered {@link IndicatorModel}s
     * */
    public IndicatorModel[] getModels() {
        return models;
    }
}
