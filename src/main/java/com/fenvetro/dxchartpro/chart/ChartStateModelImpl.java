/*
 * Holds chart state as properties keyed by ChartStateKey and relays state changes, data updates
 * and actions to registered listeners. Each property is backed by a descriptor that either stores
 * the value in its own BehaviorSubject or delegates to a getter, setter and change Observable
 * supplied through addInternalProperty. Every descriptor's Observable is subscribed when the
 * property is added, and each emission becomes a ChartStateEvent for the state listeners. Chart
 * data events reach data listeners only while at least one is registered, and destroy() ends the
 * property subscriptions.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.event.ChartRuntimeEvent;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.statemodel.ChartActionEvent;
import com.fenvetro.dxchartpro.statemodel.ChartActionListener;
import com.fenvetro.dxchartpro.statemodel.ChartDataListener;
import com.fenvetro.dxchartpro.statemodel.ChartInternalStatePropertiesProvider;
import com.fenvetro.dxchartpro.statemodel.ChartStateEvent;
import com.fenvetro.dxchartpro.statemodel.ChartStateKey;
import com.fenvetro.dxchartpro.statemodel.ChartStateListener;
import com.fenvetro.dxchartpro.statemodel.ChartStateModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

class ChartStateModelImpl implements ChartStateModel, ChartInternalStatePropertiesProvider {
    private final ChartModel<? extends ChartData<?>, ?> chartModel;

    private final Collection<ChartStateListener> stateListeners = new ArrayList<>();
    private final Collection<ChartDataListener> dataListeners = new ArrayList<>();
    private final Collection<ChartActionListener> actionListeners = new ArrayList<>();
    private final ModelListener<ChartRuntimeEvent> dataListener;
    /**
     * The descriptor's generic type matches its key's, which the map cannot express, hence the
     * unchecked casts on lookup.
     */
    private final Map<ChartStateKey<?>, PropertyDescriptor<?>> properties = new HashMap<>();
    /**
     * Filled by addProperty and kept so that destroy() can end every property subscription.
     */
    private final Collection<Subscription> subscriptions = new ArrayList<>();

    ChartStateModelImpl(ChartModel<? extends ChartData<?>, ?> model) {
        this.chartModel = model;
        // Forwards only NEW_DATA events and passes the data object read from the chart model at
        // that moment; other event types are dropped.
        this.dataListener = event -> {
            if (event.getType() == ChartRuntimeEvent.Type.NEW_DATA)
                dataListeners.forEach(l -> l.dataUpdated(chartModel.getData()));
        };
    }

    @Override
    public <T> T getProperty(ChartStateKey<T> key) {
        // An unregistered key yields null, the same as a registered property whose value is null.
        PropertyDescriptor<T> propertyDescriptor = (PropertyDescriptor<T>)properties.get(key);
        return propertyDescriptor != null ? propertyDescriptor.getValue() : null;
    }
    
    @Override
    public <T> void setProperty(ChartStateKey<T> key, T value) {
        // A value equal to the current one, compared with Objects.equals, changes nothing and
        // notifies no one; so setting null on an unknown key creates no property.
        if(Objects.equals(value, getProperty(key)))
            return;
        PropertyDescriptor<T> propertyDescriptor = (PropertyDescriptor<T>)properties.get(key);
        // An unknown key gets a self-storing descriptor, which is registered and subscribed first
        // so that the value set next reaches state listeners through stateChanged.
        if (propertyDescriptor == null) {
            propertyDescriptor = new ExternalPropertyDescriptor<>();
            addProperty(key, propertyDescriptor);
        }
        // For an internal property this calls the chart's setter, and listeners hear of the change
        // only if the supplied change Observable emits.
        propertyDescriptor.setValue(value);
    }

    @Override
    public void raiseAction(Object actionKey) {
        // A copy, since an action may close the chart and so remove listeners.
        new ArrayList<>(actionListeners).forEach(listener -> listener.actionPerformed(new ChartActionEvent(actionKey)));
    }

    public void addStateListener(ChartStateListener listener) {
        stateListeners.add(listener);
        // Replays the current value of every registered property to the new listener so that it
        // starts in step with the model.
        for (Map.Entry<ChartStateKey<?>, PropertyDescriptor<?>> entry : properties.entrySet()) {
            listener.modelChanged(createEvent(entry.getKey(), entry.getValue().getValue()));
        }
    }

    private static <T> ChartStateEvent<T> createEvent(ChartStateKey<T> key, Object value) {
        //noinspection unchecked
        return new ChartStateEvent<>(key, (T)value);
    }

    public void removeStateListener(ChartStateListener listener) {
        stateListeners.remove(listener);
    }

    public void addActionListener(ChartActionListener listener) {
        actionListeners.add(listener);
    }

    public void removeActionListener(ChartActionListener listener) {
        actionListeners.remove(listener);
    }

    public void addDataListener(ChartDataListener listener) {
        // The shared dataListener is attached to the chart data only when the first data listener
        // registers, so adding more listeners never attaches it again.
        boolean firstListener = dataListeners.isEmpty();
        dataListeners.add(listener);
        if (firstListener) {
            chartModel.getData().addModelListener(dataListener);
        }
    }

    public void removeDataListener(ChartDataListener listener) {
        dataListeners.remove(listener);
        // Detaches once the last data listener is gone, so no events are forwarded to an empty
        // collection.
        if (dataListeners.isEmpty()) {
            chartModel.getData().removeModelListener(dataListener);
        }
    }

    public <T> void addInternalProperty(ChartStateKey<T> key, Supplier<T> getter, Consumer<T> setter, Observable<T> changeNotifier) {
        addProperty(key, new InternalPropertyDescriptor<>(getter, setter, changeNotifier));
    }

    private <T> void addProperty(ChartStateKey<T> key, PropertyDescriptor<T> descriptor) {
        // The subscription ties this descriptor's emissions to stateChanged under the same key.
        properties.put(key, descriptor);
        subscriptions.add(descriptor.observe()
                        .subscribe(t -> stateChanged(key, t)));
    }

    void destroy() {
        // The isUnsubscribed check makes a repeated destroy() call harmless; the listener
        // collections and the data listener are left as they are.
        subscriptions.forEach(subscription -> {
            if (!subscription.isUnsubscribed())
                subscription.unsubscribe();
        });
    }

    private <T> void stateChanged(ChartStateKey<T> key, T value) {
        ChartStateEvent<T> stateEvent = new ChartStateEvent<>(key, value);
        stateListeners.forEach(l -> l.modelChanged(stateEvent));
    }



    private interface PropertyDescriptor<T> {
        void setValue(T value);

        T getValue();

        Observable<T> observe();
    }

    private static class ExternalPropertyDescriptor<T> implements PropertyDescriptor<T> {
        /**
         * Created without an initial value, so getValue() returns null until the first setValue,
         * and later subscribers receive the latest value.
         */
        private final BehaviorSubject<T> subject = BehaviorSubject.create();

        @Override
        public void setValue(T value) {
            subject.onNext(value);
        }

        @Override
        public T getValue() {
            return subject.getValue();
        }

        @Override
        public Observable<T> observe() {
            return subject;
        }
    }

    /**
     * Reads and writes go through the chart's supplied functions, and notifications come only from
     * the supplied Observable.
     */
    private static class InternalPropertyDescriptor<T> implements PropertyDescriptor<T> {
        private final Consumer<T> setter;
        private final Supplier<T> getter;
        private final Observable<T> observable;

        private InternalPropertyDescriptor(Supplier<T> getter, Consumer<T> setter, Observable<T> observable) {
            this.setter = setter;
            this.getter = getter;
            this.observable = observable;
        }

        @Override
        public void setValue(T value) {
            setter.accept(value);
        }

        @Override
        public T getValue() {
            return getter.get();
        }

        @Override
        public Observable<T> observe() {
            return observable;
        }
    }
}
