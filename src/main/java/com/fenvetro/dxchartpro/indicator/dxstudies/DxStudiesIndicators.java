package com.fenvetro.dxchartpro.indicator.dxstudies;

import com.fenvetro.dxchartpro.indicator.api.IndicatorDataListener;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageListener;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.Indicators;
import com.fenvetro.dxst.descriptors.StudyDescriptor;
import com.fenvetro.dxst.descriptors.StudyDescriptorsHolder;
import com.dxfeed.api.DXFeed;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Indicators calculated by DxFeed studies: one package with a study for each descriptor of the default
 * catalogue. Each subscription gets the candles of its chart symbol from the feed and is calculated
 * again whenever they change.
 */
public class DxStudiesIndicators implements Indicators {

    private static final Logger LOGGER = LoggerFactory.getLogger(DxStudiesIndicators.class);

    public static final String PACKAGE_ID = "DXSTUDIES";

    private final DXFeed feed;
    private final IndicatorPackageDescription pack;
    /**
     * Keyed by subscription equality, so equal subscriptions share one study subscription.
     * Accessed only under this object's monitor.
     */
    private final Map<IndicatorSubscription, DxStudySubscription> subscriptions = new HashMap<>();

    /**
     * Loads the default study catalogue.
     *
     * @param feed the feed that gives the candles of the subscribed chart symbols
     * @throws IllegalStateException if the catalogue can't be loaded
     */
    public DxStudiesIndicators(DXFeed feed) {
        this.feed = feed;
        try {
            // The catalogue is loaded into a static holder, and getDescriptors reads it next.
            StudyDescriptorsHolder.loadDefaultDescriptors();
        } catch (JAXBException | FileNotFoundException e) {
            // Both load failures become one unchecked exception, so the constructor declares none.
            throw new IllegalStateException("Can't load study descriptors", e);
        }
        List<IndicatorDescription> indicators = new ArrayList<>();
        // The package lists the studies in the iteration order of the catalogue's values.
        for (StudyDescriptor descriptor : StudyDescriptorsHolder.getDescriptors().values()) {
            // The comparative study takes a symbol input, which DxStudy does not support; the chart
            // offers its own comparison instead.
            if (!StudyDescriptorsHolder.COMPARATIVE_STUDY_ID.equals(descriptor.getId())) {
                indicators.add(new DxStudy(descriptor).getDescription());
            }
        }
        // The package has no description or URL.
        pack = new IndicatorPackageDescription(PACKAGE_ID, "Studies", null, null, indicators);
    }

    @Override
    public Collection<IndicatorPackageDescription> getPackages() {
        // An immutable single-element list holding the one package.
        return Collections.singletonList(pack);
    }

    /**
     * The package is fixed at construction, so there is never a change to report.
     */
    @Override
    public void addIndicatorPackageListener(IndicatorPackageListener l) {
    }

    @Override
    public void removeIndicatorPackageListener(IndicatorPackageListener l) {
    }

    @Override
    public synchronized void addIndicatorDataListener(IndicatorSubscription sub, IndicatorDataListener l) {
        // Compared by identity: only the package instance from getPackages is accepted, and an
        // equal copy is rejected.
        if (sub.getPack() != pack) {
            throw new IllegalArgumentException("Unsupported subscription " + sub);
        }
        LOGGER.info("Adding listener " + l + " for \"" + sub + "\"");
        DxStudySubscription studySubscription = subscriptions.get(sub);
        if (studySubscription == null) {
            // The first listener of a subscription opens its feed subscription, and later ones
            // share it.
            studySubscription = new DxStudySubscription(feed, sub);
            subscriptions.put(sub, studySubscription);
        }
        studySubscription.addListener(l);
    }

    @Override
    public synchronized void removeIndicatorDataListener(IndicatorSubscription sub, IndicatorDataListener l) {
        DxStudySubscription studySubscription = subscriptions.get(sub);
        // An unknown subscription throws, as does any removal after destroy has cleared the map.
        if (studySubscription == null) {
            throw new IllegalArgumentException("Unsupported subscription " + sub);
        }
        LOGGER.info("Removing listener " + l + " for \"" + sub + "\"");
        // The feed subscription is closed with the last listener.
        if (studySubscription.removeListener(l)) {
            subscriptions.remove(sub);
        }
    }

    @Override
    public synchronized void destroy() {
        // Closes every feed subscription without notifying its listeners.
        for (DxStudySubscription studySubscription : subscriptions.values()) {
            studySubscription.close();
        }
        subscriptions.clear();
    }
}
