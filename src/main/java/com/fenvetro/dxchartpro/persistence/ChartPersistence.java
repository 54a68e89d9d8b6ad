/*
 * Saves chart objects to a stream and reads them back. encode builds a ConfigEncoder and registers
 * one persistence delegate per chart or dxFeed type, so each such object is written as a factory
 * or constructor call. It then writes the object graph, and decode reads it back with a
 * ConfigDecoder. Both sides take an Owner carrying the indicator subscription factory. Both turn
 * any reported exception into an unchecked one.
 */
package com.fenvetro.dxchartpro.persistence;

import com.fenvetro.dxchartpro.data.TimeFrame;
import com.fenvetro.dxchartpro.data.TimePeriod;
import com.fenvetro.dxchartpro.indicator.ComparisonModel;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.VolumeModel;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscriptionFactory;
import com.fenvetro.evolution.utils.configencoder.ConfigDecoder;
import com.fenvetro.evolution.utils.configencoder.ConfigEncoder;
import com.dxfeed.api.osub.TimeSeriesSubscriptionSymbol;
import com.dxfeed.event.candle.CandlePeriod;
import com.dxfeed.event.candle.CandleSymbol;

import java.beans.ExceptionListener;
import java.io.InputStream;
import java.io.OutputStream;

public class ChartPersistence {

	private ChartPersistence() {}

	public static void encode(Object o, OutputStream out, Owner owner) {
		ConfigEncoder e = new ConfigEncoder(out);
		e.setOwner(owner);
		// Rethrowing as RuntimeException makes any problem the encoder reports propagate out of
		// encode to the caller.
		e.setExceptionListener(new ExceptionListener() {
			@Override
			public void exceptionThrown(Exception e) {
				throw new RuntimeException(e);
			}
		});
		e.setPersistenceDelegate(TimeFrame.class, new TimeFramePersistenceDelegate());
		e.setPersistenceDelegate(CandlePeriod.class, new AggregationPersistenceDelegate());
		e.setPersistenceDelegate(ChartColor.class, new ChartColorPersistanceDelegate());
		e.setPersistenceDelegate(TimePeriod.class, new TimePeriodPersistenceDelegate());
		// The factory is read from the owner once here, so this delegate keeps that factory for
		// the whole encode.
		e.setPersistenceDelegate(ChartlessIndicatorSubscription.class, new IndicatorPersistenceDelegate(owner.getIndicatorSubscriptionFactory()));
		e.setPersistenceDelegate(TimeSeriesSubscriptionSymbol.class, new ChartSubscriptionPersistenceDelegate());
		e.setPersistenceDelegate(CandleSymbol.class, new SymbolPersistenceDelegate());
		e.setPersistenceDelegate(StudyModel.class, new StudyPersistenceDelegate());
		e.setPersistenceDelegate(VolumeModel.class, new VolumePersistenceDelegate());
		e.setPersistenceDelegate(ComparisonModel.class, new ComparisonPersistenceDelegate());

		// All delegates must be registered before this write, because the encoder picks each
		// object's delegate as that object is written.
		e.writeObject(o);
		e.close();
	}

	public static void encode(Object o, OutputStream out, IndicatorSubscriptionFactory subscriptionFactory) {
		encode(o, out, new Owner(subscriptionFactory));
	}

	public static <T> T decode(InputStream in, Owner owner) {
		ConfigDecoder decoder = new ConfigDecoder(
				in,
				null,
				null,
				ChartPersistence.class.getClassLoader()
		);
		decoder.setOwner(owner);
		decoder.setExceptionListener(new ExceptionListener() {
			@Override
			public void exceptionThrown(Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The cast is unchecked: a type mismatch surfaces as a ClassCastException where the caller
		// assigns the result, not inside this method.
		return (T) decoder.readObject();
	}

	public static <T> T decode(InputStream in, IndicatorSubscriptionFactory subscriptionFactory) {
		return decode(in, new Owner(subscriptionFactory));
	}
}
