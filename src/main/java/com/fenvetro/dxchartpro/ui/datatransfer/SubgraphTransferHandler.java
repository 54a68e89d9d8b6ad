/*
 * Accepts indicator drops onto an existing subgraph. The accepted flavors depend on the subgraph's
 * first indicator: a study-led subgraph rejects the volume flavor. On import, the flavors are
 * tried in order, and the first one that decodes gives the models. A single subscription becomes
 * one StudyModel. A drop back onto the drag's own source subgraph is refused, and a lone external
 * study marked LOWER that lands on the symbol subgraph gets its own lower subgraph instead. Each
 * accepted drop sets the panel's internal-transfer flag, which IndicatorSourceTransferHandler
 * reads to remove the originals.
 */
package com.fenvetro.dxchartpro.ui.datatransfer;

import com.fenvetro.dxchartpro.chart.ChartPanel;
import com.fenvetro.dxchartpro.chart.IndicatorSubscriptionTransferable;
import com.fenvetro.dxchartpro.chart.IndicatorsController;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorAttribute;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.persistence.ChartPersistence;
import com.fenvetro.dxchartpro.subgraph.Subgraph;
import com.fenvetro.dxchartpro.subgraph.SubgraphModel;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Transfer handler for Subgraph objects for adding indicators into already created Subgraph. Supports
 * internal/external transfers
 */
public class SubgraphTransferHandler extends TransferHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(SubgraphTransferHandler.class);

    /**
     * Used only to find the symbol subgraph and to add a lower subgraph.
     */
    private final ChartConfiguration configuration;

    private final Subgraph subgraph;

    public SubgraphTransferHandler(final ChartConfiguration configuration, final Subgraph subgraph) {
        this.configuration = configuration;
        this.subgraph = subgraph;
    }

    private static DataFlavor[] getSupportedFlavors(final IndicatorModel... indicatorModels) {
        // Only the first model is inspected; an empty subgraph, or one led by a non-study model
        // such as the symbol, also accepts volume.
        if (indicatorModels.length != 0 && indicatorModels[0] instanceof StudyModel) {
            return new DataFlavor[] { IndicatorDataFlavors.INDICATORS,
                IndicatorSubscriptionTransferable.INDICATOR_SUBSCRIPTION_FLAVOR };
        }
        return new DataFlavor[] { IndicatorDataFlavors.VOLUME, IndicatorDataFlavors.INDICATORS,
            IndicatorSubscriptionTransferable.INDICATOR_SUBSCRIPTION_FLAVOR };
    }

    @Override
    public boolean canImport(final TransferSupport support) {
        for (final DataFlavor flavor : getSupportedFlavors(subgraph.getModel().getIndicatorModels())) {
            if (support.isDataFlavorSupported(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean importData(final TransferSupport support) {
        // Checked again because importData can be reached without a prior canImport call.
        if (!canImport(support)) {
            return false;
        }

        final Transferable transferable = support.getTransferable();

        final Component component = support.getComponent();
        // For any other component nothing is imported, yet true is still returned.
        if (component instanceof Subgraph) {
            final Subgraph subgraph = (Subgraph) component;
            final ChartPanel chartPanel =
                (ChartPanel) SwingUtilities.getAncestorOfClass(ChartPanel.class, subgraph);
            // The boolean result is ignored, so a refused same-subgraph drop still counts as a
            // successful import.
            decodeAndAddIndicators(transferable, chartPanel, subgraph);
        }

        return true;
    }

    /**
     * Returns null when the flavor is not offered or cannot be read; both the indicator and volume
     * flavors decode straight to a model array.
     */
    private static IndicatorModel[] getModels(final Transferable data, final Subgraph subgraph, final DataFlavor flavor) {
        if (!data.isDataFlavorSupported(flavor)) {
            return null;
        }

        try {
            final String encoded = (String) data.getTransferData(flavor);
            if (!IndicatorSubscriptionTransferable.INDICATOR_SUBSCRIPTION_FLAVOR.equals(flavor)) {
                return decode(encoded, subgraph);
            } else {
                // decode a single indicator subscription
                final ChartlessIndicatorSubscription sub = decode(encoded, subgraph);
                return new IndicatorModel[] { StudyModel.create(sub) };
            }
        } catch (UnsupportedFlavorException | IOException e) {
            LOGGER.error("Cannot decode transfered data", e);
            return null;
        }
    }

    private static IndicatorModel[] getModels(final Transferable data, final Subgraph subgraph) {
        // The supported-flavor order sets the preference, so for a non-study subgraph volume is
        // tried before indicators, then the subscription flavor.
        for (final DataFlavor flavor : getSupportedFlavors(subgraph.getModel().getIndicatorModels())) {
            final IndicatorModel[] models = getModels(data, subgraph, flavor);
            if (models != null) {
                return models;
            }
        }
        return null;
    }

    /**
     * The result type is inferred at each call site and not checked here, so a payload of the
     * wrong shape fails with a ClassCastException in the caller. getBytes uses the default charset
     * to match the encoder.
     */
    private static <T> T decode(final String input, final Subgraph subgraph) {
        return ChartPersistence.decode(new ByteArrayInputStream(input.getBytes()),
            subgraph.getSubscriptionFactory());
    }

    private boolean decodeAndAddIndicators(final Transferable transferable, final ChartPanel chartPanel,
        final Subgraph subgraph)
    {
        final IndicatorModel[] indicators = getModels(transferable, subgraph);
        if (indicators == null) {
            return false;
        }

        final Subgraph transferSource = chartPanel.getTransferSource();
        // Clearing the internal flag stops exportDone from removing the indicators it would
        // otherwise treat as moved.
        if (transferSource != null && transferSource.equals(subgraph)) {
            chartPanel.setInternalTransfer(false);
            return false; // Same subgraph
        }

        final SubgraphModel subgraphModel = subgraph.getModel();

        // This shortcut applies only to drops with no in-panel drag source, such as one from
        // outside the panel, that carry exactly one model.
        if (chartPanel.getTransferSource() == null && indicators.length == 1) {
            final IndicatorModel indicator = indicators[0];
            if (indicator instanceof StudyModel) {
                final StudyModel study = (StudyModel) indicator;
                final Set<IndicatorAttribute> attributes =
                    study.getIndicatorSubscription().getIndicator().getAttributes();
                if (attributes.contains(IndicatorAttribute.LOWER)) {
                    final SubgraphModel symbol =
                        IndicatorsController.findSubgraphByClass(configuration, SymbolModel.class);
                    // A LOWER study dropped on the symbol subgraph goes to a new lower subgraph;
                    // dropped on any other subgraph, it is added there normally.
                    if (subgraphModel.equals(symbol)) {
                        IndicatorsController.addLowerSubgraph(configuration, study);
                        chartPanel.setInternalTransfer(true);
                        return true;
                    }
                }
            }
        }

        IndicatorsController.addIndicators(subgraphModel, indicators);
        // Tells the source handler the drop succeeded so it removes the dragged models from their
        // original subgraph.
        chartPanel.setInternalTransfer(true);
        return true;
    }
}
