/*
 * Checks that drawings supplied by a host through an ExternalDrawingAgent reach the chart and can
 * leave it again. Each test starts a chart from the shared ChartTestSupport and waits until it
 * holds 288 candles. It then builds an agent from an ExternalDrawingRegister and hands it one
 * options position model through reset. The first test compares renderings of the main subgraph
 * taken before and after the reset. The second removes the drawing through the controller it is
 * picked with, then checks that the host listener got the model and that the drawing is no longer
 * pickable.
 */
package com.fenvetro.dxchartpro.chart.demo.external;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.ChartTestSupport;
import com.fenvetro.dxchartpro.chart.ExternalDrawingAgent;
import com.fenvetro.dxchartpro.drawing.externaldrawing.ExternalDrawingModel;
import com.fenvetro.dxchartpro.model.DefaultChartConfigurationFactory;
import com.fenvetro.dxchartpro.model.ExternalDrawingListener;
import com.fenvetro.dxchartpro.subgraph.MainSubgraphController;
import com.fenvetro.dxchartpro.subgraph.PickableDrawings;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExternalDrawingsTest {
    /**
     * Owns the charts the tests start; tearDown closes it after each test so no chart outlives its
     * test.
     */
    private final ChartTestSupport support = new ChartTestSupport();

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    /**
     * Builds one position with key 1 and price 0.975, expiring 3,600,000 ms (one hour) before the
     * support's NOW. The model takes the agent's chart settings, so it is built against the chart
     * it will be drawn on.
     */
    private static FXOptionsPositionModel position(ExternalDrawingAgent agent) {
        FXOptionsPosition.Builder position = new FXOptionsPosition.Builder();
        position.setKey(1);
        position.setPrice(0.975);
        position.setExpirationTime(ChartTestSupport.NOW - 3_600_000L);
        return new FXOptionsPositionModel(position.build(), agent.getChartSettings());
    }

    @Test
    public void hostsDrawingsArePaintedOnAPlainChart() throws Exception {
        ChartController chart = support.start(support.factory.createChart(support.symbolControl, new DefaultChartConfigurationFactory()));
        // Painting only after all 288 candles are in means a pixel difference between the two
        // paints comes from the drawing, not from candles still arriving.
        ChartTestSupport.await(() -> ChartTestSupport.candles(chart) == 288);
        ExternalDrawingAgent agent = chart.createExternalDrawingAgent(Collections.singletonList(new ExternalDrawingRegister()));
        BufferedImage before = ChartTestSupport.paintMainSubgraph(chart);
        // invokeAndWait returns only after reset has run on the event thread, so the second paint
        // already sees the position drawing.
        SwingUtilities.invokeAndWait(() -> agent.reset(FXOptionsPositionModel.DRAWING_TYPE, Collections.singletonList(position(agent))));
        BufferedImage after = ChartTestSupport.paintMainSubgraph(chart);
        // Counts every pixel that differs between the two paints; any nonzero count passes, since
        // the test does not check where the drawing lands.
        int changed = 0;
        for (int x = 0; x < before.getWidth(); x++) {
            for (int y = 0; y < before.getHeight(); y++) {
                changed += before.getRGB(x, y) != after.getRGB(x, y) ? 1 : 0;
            }
        }
        assertTrue(changed > 0);
    }

    /** "Remove drawing" in the tuning popup of a position takes it off the chart and tells the host. */
    @Test
    public void removedPositionLeavesTheChartAndTheHostHearsOfIt() throws Exception {
        ChartController chart = support.start(support.factory.createChart(support.symbolControl, new DefaultChartConfigurationFactory()));
        ChartTestSupport.await(() -> ChartTestSupport.candles(chart) == 288);
        ExternalDrawingAgent agent = chart.createExternalDrawingAgent(Collections.singletonList(new ExternalDrawingRegister()));
        List<ExternalDrawingModel<?>> removed = new ArrayList<>();
        // Only removals are recorded, in the order they are reported; updates are ignored.
        agent.setListener(new ExternalDrawingListener() {
            @Override
            public void updated(Collection<ExternalDrawingModel<?>> models) {
            }

            @Override
            public void removed(Collection<ExternalDrawingModel<?>> models) {
                removed.addAll(models);
            }
        });
        FXOptionsPositionModel model = position(agent);
        // The model is kept in a local so that later checks can compare drawings to it by
        // identity.
        SwingUtilities.invokeAndWait(() -> agent.reset(FXOptionsPositionModel.DRAWING_TYPE, Collections.singletonList(model)));
        MainSubgraphController<?> main = chart.getMainSubgraphController();

        // as the tuning popup's remove button does with the controller the drawing was picked with
        SwingUtilities.invokeAndWait(() -> PickableDrawings.of(main).forEach((drawing, controller) -> {
            if (drawing.getModel() == model) {
                controller.removeDrawings(Collections.singletonList(drawing));
            }
        }));
        // List equality demands exactly one report of exactly this model; a duplicate or a second
        // model would fail here.
        assertEquals(Collections.singletonList(model), removed);
        // Rebuilds the pickable map on the event thread; any drawing still backed by the model
        // would fail the test.
        SwingUtilities.invokeAndWait(() -> assertFalse(PickableDrawings.of(main).keySet().stream()
            .anyMatch(drawing -> drawing.getModel() == model)));
    }
}
