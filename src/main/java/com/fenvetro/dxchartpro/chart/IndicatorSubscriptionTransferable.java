/*
 * Packs an indicator subscription into a clipboard or drag-and-drop payload. The main constructor
 * encodes the subscription through ChartPersistence into a byte stream and keeps the result as a
 * String. The Transferable methods return that string under one custom flavor. The second
 * constructor builds a subscription from a package and an indicator description, with every plot
 * of the indicator selected, and then hands it to the first constructor.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;
import com.fenvetro.dxchartpro.persistence.ChartPersistence;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;

public class IndicatorSubscriptionTransferable implements Transferable {
    /**
     * Its representation class is String, which matches the encoded text that getTransferData
     * returns.
     */
    public static final DataFlavor INDICATOR_SUBSCRIPTION_FLAVOR =
            new DataFlavor(String.class, "dxChartPro Indicator Subscription");

    private static final DataFlavor[] FLAVORS = {INDICATOR_SUBSCRIPTION_FLAVOR};

    private final String encodedSubscription;

    public IndicatorSubscriptionTransferable(ChartFactory chartFactory, ChartlessIndicatorSubscription sub) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ChartPersistence.encode(sub, baos, chartFactory.getIndicatorSubscriptionFactory());
        // The bytes are decoded with the platform default charset. The text is fixed here, so
        // later changes to the subscription object do not reach the payload.
        encodedSubscription = baos.toString();
    }

    public IndicatorSubscriptionTransferable(
        ChartFactory chartFactory,
        IndicatorPackageDescription pack,
        IndicatorDescription indicator
    ) {
        this(chartFactory, new ChartlessIndicatorSubscription(pack, indicator, null,
                new HashSet<>(indicator.getPlots())));
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return FLAVORS;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return INDICATOR_SUBSCRIPTION_FLAVOR.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Any other flavor, including null, is rejected with UnsupportedFlavorException.
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return encodedSubscription;
    }
}
