/*
 * For every drawing mode except NO, builds the factory's default model against the DxTradePro
 * default settings and changes its color, points and nested style values. It then writes the model
 * with ChartPersistence into memory and reads it back. The check takes a memento of the original
 * and restores the read copy's state into the original. That memento must then report no changed
 * groups, so any value lost or altered by the round trip fails, with the mode's name in the
 * message.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.Memento;
import com.fenvetro.dxchartpro.base.OriginatorHelper;
import com.fenvetro.dxchartpro.chart.DxTradeProChartSpecification;
import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscriptionFactory;
import com.fenvetro.dxchartpro.model.DrawingMode;
import com.fenvetro.dxchartpro.persistence.ChartPersistence;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

public class DrawingModelPersistenceTest {

    /**
     * Every tool's default model, with its points placed and its nested style values changed, is
     * written and read back; restoring the read state into the original must change no group.
     */
    @Test
    public void everyDrawingModelSurvivesLayoutRoundTrip() throws Exception {
        GuiChartSpecification<?> spec = new DxTradeProChartSpecification();
        DrawingModelFactory factory = new DrawingModelFactory(spec.createDefaultChartSettings(), spec);
        for (DrawingMode mode : DrawingMode.values()) {
            // NO gets no model; each of the other modes is tested in turn.
            if (mode == DrawingMode.NO) {
                continue;
            }
            DrawingModel model = factory.createDefaultModel(mode);
            vary(model);
            DrawingModel read = roundTrip(model);

            // The decoded model must be a new object; otherwise restoring its state into the
            // original would compare the model with itself.
            assertNotSame(model, read);
            assertEquals(mode.name(), model.getType(), read.getType());
            Memento originalState = OriginatorHelper.getState(model);
            OriginatorHelper.getState(read).restore(model, Collections.emptySet());
            assertEquals(mode.name(), Collections.emptySet(), originalState.getChangedGroups());
        }
    }

    /**
     * Encodes into a byte array and decodes from those same bytes, passing no
     * IndicatorSubscriptionFactory in either direction.
     */
    private static <T> T roundTrip(T value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ChartPersistence.encode(value, out, (IndicatorSubscriptionFactory) null);
        return ChartPersistence.decode(new ByteArrayInputStream(out.toByteArray()), (IndicatorSubscriptionFactory) null);
    }

    /**
     * The cast to Colorable means a model that is not Colorable fails with ClassCastException.
     * Properties are visited in Introspector order, and n grows once per property, counting those
     * without a read method. Each point or segment therefore gets its own values: the first
     * property visited sees n = 2, the second n = 3.
     */
    private static void vary(Object bean) throws Exception {
        int n = 1;
        ((Colorable) bean).setColor(ChartColor.valueOf(10, 20, 30));
        for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
            Object value = pd.getReadMethod() == null ? null : pd.getReadMethod().invoke(bean);
            n++;
            // With n = 3, a point moves to base time + 180,000 ms and price 103.
            if (value instanceof DrawingPoint) {
                ((DrawingPoint) value).setTime(1_700_000_000_000L + n * 60_000L);
                ((DrawingPoint) value).setPrice(100 + n);
            } else if (value instanceof ToggleableModel) {
                ((ToggleableModel) value).setEnabled(!((ToggleableModel) value).isEnabled());
                // Because this check sits inside the toggleable branch, alpha is set only on
                // highlighters that are also ToggleableModel.
                if (value instanceof HighlighterModel) {
                    ((HighlighterModel) value).setAlpha(77);
                }
            } else if (value instanceof SegmentModel) {
                ((SegmentModel) value).setValue(n);
                ((SegmentModel) value).setColor(ChartColor.valueOf(n, 0, 0));
            } else if (value instanceof LineStyle) {
                ((LineStyle) value).setWidth(3);
            } else if (value instanceof TextModel) {
                ((TextModel) value).setText("note " + n);
            }
        }
    }
}
